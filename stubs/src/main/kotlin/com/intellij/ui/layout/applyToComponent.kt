// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.layout

/** Runs the task on the cell's component. */
fun <T : javax.swing.JComponent> CellBuilder<T>.applyToComponent(task: T.() -> Unit): CellBuilder<T> = apply { component.task() }
