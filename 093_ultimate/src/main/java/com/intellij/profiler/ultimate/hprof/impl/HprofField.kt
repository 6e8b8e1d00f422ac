/*
 * Holds a field's name, type, value and static flag, exposed through MuiField.
 */
package com.intellij.profiler.ultimate.hprof.impl

import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.profiler.ultimate.hprof.api.MuiField

class HprofField constructor(
  override val name: String,
  override val type: Type,
  override val value: Any?,
  override val isStatic: Boolean
) : MuiField {
}
