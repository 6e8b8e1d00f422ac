/*
 * Wraps a single value of type T as a MuiValue.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.profiler.ultimate.hprof.api.MuiValue

class HprofValue<T>(override val value: T) : MuiValue<T>
