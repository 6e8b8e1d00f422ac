// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.reactive

interface IMutableViewableMap<K : Any, V : Any> : MutableMap<K, V>, IViewableMap<K, V>
