package logging

import android.util.Log

/**
 * Writes through android.util.Log at its priority. The label tells writers of one priority apart,
 * and the arguments follow the message in the order given.
 */
class LogWriter(private val priority: Int, private val label: String) {

    fun log(message: String?) {
        write(message)
    }

    fun logWithArg(arg0: Any?, message: String?) {
        write(message, arg0)
    }

    fun logWithTwoArgs(arg0: Any?, arg1: Any?, message: String?) {
        write(message, arg0, arg1)
    }

    fun logWithThreeArgs(message: String?, arg0: Any?, arg1: Any?, arg2: Any?) {
        write(message, arg0, arg1, arg2)
    }

    private fun write(message: String?, vararg args: Any?) {
        val text = if (args.isEmpty()) message else "$message: ${args.joinToString(", ")}"
        Log.println(priority, "FA", label + text)
    }
}
