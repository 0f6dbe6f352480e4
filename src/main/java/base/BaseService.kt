package base

/** A part of the measurement client that works for a service. */
open class BaseService(@JvmField val service: Any?)
