package com.intellij.profiler.ui.callusage

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode

/** The call-tree node chosen in a call tree or flame graph. */
val SELECTED_CALL_USAGE: DataKey<CallTreeNode<BaseCallStackElement>> = DataKey.create("profiler.selected.call.usage")

/** The root of the tree a call tree or flame graph shows. */
val MODEL_ROOT: DataKey<CallTreeNode<out BaseCallStackElement>> = DataKey.create("profiler.model.root")
