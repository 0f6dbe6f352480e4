package menuhost

import menu.FragmentBase
import menu.FragmentListener

interface FragmentCallbacks

/** The host of a fragment tree: its root and the listener it tells of changes, if any. */
class FragmentHost(@JvmField val root: FragmentBase?, @JvmField var listener: FragmentListener?)
