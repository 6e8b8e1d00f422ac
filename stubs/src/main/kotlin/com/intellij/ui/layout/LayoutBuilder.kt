// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

open class LayoutBuilder : RowBuilder
