/*
 * Function object that maps an HprofField to its name.
 */
package com.intellij.profiler.ultimate.hprof.impl

internal object FieldNameMapper : (HprofField) -> String {
  override fun invoke(field: HprofField): String = field.name
}
