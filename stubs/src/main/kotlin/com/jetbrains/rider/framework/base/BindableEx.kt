// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework.base

import com.jetbrains.rider.framework.RdId

fun <T : RdBindableBase> T.withId(id: RdId): T = also { it.rdid = id }
