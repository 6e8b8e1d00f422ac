// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

interface RowBuilder {
  fun row(label: String? = null, init: Row.() -> Unit): Row = Row().apply(init)

  fun titledRow(title: String, init: Row.() -> Unit): Row = Row().apply(init)
}
