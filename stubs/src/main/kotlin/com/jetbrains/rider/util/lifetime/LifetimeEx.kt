// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.lifetime

operator fun Lifetime.plusAssign(action: () -> Unit) = add(action)
