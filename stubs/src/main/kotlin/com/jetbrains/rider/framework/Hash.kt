// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

/** A string hash that is the same on every platform. */
fun String.getPlatformIndependentHash(initial: Long = 19L): Long = fold(initial) { acc, c -> acc * 31 + c.code }
