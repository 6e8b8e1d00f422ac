// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

/** How a component takes the space of its cell. */
@Suppress("EnumEntryName")
enum class CCFlags {
  growX, pushX, grow
}
