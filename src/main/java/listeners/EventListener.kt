package listeners

/** A measurement event listener, handed in by the caller. */
interface EventListener
