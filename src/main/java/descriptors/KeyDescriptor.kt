/*
 * Names a key by value; equal names give equal descriptors.
 */
package descriptors

data class KeyDescriptor(val name: String)
