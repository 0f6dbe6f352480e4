package callbacks

/** Handed in by the caller to hear that WebView start-up is done. */
interface CompletionCallback {
    fun onComplete()
}
