/*
 * Wraps the app's Context, possibly null, in a plain holder.
 */
package appcontext

import android.content.Context

class AppContextHolder(@JvmField val app: Context?)
