/*
 * Matches fields whose value is an HprofRecord with the given id. Non-record values never match.
 */
package com.intellij.profiler.ultimate.hprof.impl

internal class ReferencingFieldPredicate(private val referenceId: Long) : (HprofField) -> Boolean {
  override fun invoke(field: HprofField): Boolean = (field.value as? HprofRecord)?.id == referenceId
}
