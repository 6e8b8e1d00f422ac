// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.rdtext.intrinsics

/** How many changes each side has made to a shared text. */
data class TextBufferVersion(val master: Int, val slave: Int)
