/*
 * Gives Java call stack elements a common supertype under BaseCallStackElement.
 */
package com.intellij.profiler.ultimate.model

import com.intellij.profiler.api.BaseCallStackElement

abstract class BaseJavaCall : BaseCallStackElement()
