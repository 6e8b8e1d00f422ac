// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

interface RowBuilder {
  fun row(label: String? = null, init: Row.() -> Unit): Row = Row().apply(init)

  /** A row whose label is the given component. */
  fun row(label: javax.swing.JLabel?, separated: Boolean = false, init: Row.() -> Unit): Row {
    if (label != null) PanelContext.place(label, {}, {}, { false })
    return Row().apply(init)
  }

  /** A row holding the component as a note. */
  fun createNoteOrCommentRow(component: javax.swing.JComponent): Row {
    PanelContext.place(component, {}, {}, { false })
    return Row()
  }

  fun titledRow(title: String, init: Row.() -> Unit): Row = Row().apply(init)
}
