/*
 * Holds a stack element and its value, with equality and hashing over both fields.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement

data class CallWithValueImpl<Call : BaseCallStackElement>(override val call: Call,
                                                          override val value: Long) : CallWithValue<Call>
