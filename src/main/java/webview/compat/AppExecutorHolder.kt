package webview.compat

import java.util.concurrent.Executor

/** The app's start-up config for WebView: where background start-up runs and whether UI-thread tasks run. */
class AppExecutorHolder(
    @JvmField val backgroundExecutor: Executor,
    @JvmField val runUiThreadStartup: Boolean
)
