/*
 * Holds a reference to an EditText, which may be null.
 */
package textinput

import android.widget.EditText

class TextInputBinding(@JvmField val editText: EditText?)
