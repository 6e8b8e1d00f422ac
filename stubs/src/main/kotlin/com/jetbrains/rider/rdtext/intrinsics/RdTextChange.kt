// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.rdtext.intrinsics

/** One edit of a text: what it was and is at an offset, and the text's length after it. */
data class RdTextChange(val kind: RdTextChangeKind, val startOffset: Int, val old: String, val new: String, val fullTextLength: Int)
