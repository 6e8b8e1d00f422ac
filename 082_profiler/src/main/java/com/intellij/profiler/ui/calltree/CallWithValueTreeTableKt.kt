/*
 * Data key under which the call tree table publishes the selected call stack element.
 */
@file:JvmName("CallWithValueTreeTableKt")

package com.intellij.profiler.ui.calltree

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.profiler.api.BaseCallStackElement

val SELECTED_ELEMENT: DataKey<BaseCallStackElement> =
  DataKey.create("profiler.selected.element")
