// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

import com.jetbrains.rider.util.reactive.IPropertyView

interface IWire {
    val connected: IPropertyView<Boolean>
}
