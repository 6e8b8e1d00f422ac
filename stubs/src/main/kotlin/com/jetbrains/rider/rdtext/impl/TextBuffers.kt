// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.rdtext.impl

import com.jetbrains.rider.rdtext.impl.intrinsics.RdTextBufferState

fun rdDeferrableSlaveTextBuffer(state: RdTextBufferState): RdDeferrableTextBuffer = RdDeferrableTextBuffer(state)
