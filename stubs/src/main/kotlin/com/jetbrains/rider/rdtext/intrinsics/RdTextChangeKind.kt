// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.rdtext.intrinsics

enum class RdTextChangeKind { Insert, Remove, Replace, Reset }
