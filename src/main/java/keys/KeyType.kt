/*
 * Names a key type by value; equal names compare equal.
 */
package keys

data class KeyType(val name: String)
