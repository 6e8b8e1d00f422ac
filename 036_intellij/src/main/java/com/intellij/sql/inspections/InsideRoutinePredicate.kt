package com.intellij.sql.inspections

import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlRoutineDefinition
import java.util.function.Predicate

/** Whether a parent of an unreachable element still lies within the routine (the walk up stops at the routine). */
class InsideRoutinePredicate(
  private val routine: SqlRoutineDefinition,
  private val unreachableElements: Set<PsiElement>
) : Predicate<PsiElement> {
  override fun test(parent: PsiElement): Boolean = parent != routine
}
