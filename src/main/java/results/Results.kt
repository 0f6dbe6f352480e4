/*
 * Carries an activity result and a callback that receives such results.
 */
package results

import android.content.Intent

class ActivityResult(@JvmField val resultCode: Int, @JvmField val data: Intent?)

interface ResultHandler<T> {
    fun onIntentSenderResult(result: T)
}
