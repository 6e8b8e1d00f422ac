package com.intellij.profiler.ui.callusage

import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.util.ui.components.BorderLayoutPanel

/**
 * A main tab's view of one thread's call-tree model; the thread list beside it is added by its parent
 * [MainCallTreeDataComponent], which hands it the selected thread's model.
 */
abstract class ComponentWithThreads(parentComponent: MainCallTreeDataComponent) : BorderLayoutPanel()
