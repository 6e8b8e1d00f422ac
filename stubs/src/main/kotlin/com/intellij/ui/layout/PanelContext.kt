// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

import com.intellij.openapi.ui.DialogPanel
import javax.swing.JComponent

/** The panel that panel { } is building: components made in its rows are added to it, with their bindings. */
internal object PanelContext {
  private val current = ThreadLocal<DialogPanel?>()

  fun <T> build(panel: DialogPanel, init: () -> T): T {
    val outer = current.get()
    current.set(panel)
    try {
      return init()
    }
    finally {
      current.set(outer)
    }
  }

  fun <C : JComponent> place(component: C, apply: () -> Unit, reset: () -> Unit, isModified: () -> Boolean): C {
    current.get()?.let {
      it.add(component)
      it.addBinding(apply, reset, isModified)
    }
    return component
  }

  /** Adds a binding of a component already placed. */
  fun bind(apply: () -> Unit, reset: () -> Unit, isModified: () -> Boolean) {
    current.get()?.addBinding(apply, reset, isModified)
  }
}
