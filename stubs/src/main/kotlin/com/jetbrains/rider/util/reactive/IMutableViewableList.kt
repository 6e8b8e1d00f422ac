// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

interface IMutableViewableList<V : Any> : MutableList<V>, IViewableList<V>
