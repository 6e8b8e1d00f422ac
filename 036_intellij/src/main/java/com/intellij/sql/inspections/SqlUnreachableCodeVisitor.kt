/*
 * Reports unreachable code in routine definitions. Each visited routine gets a data-flow graph,
 * and its unreachable instructions are mapped back to their source elements. Each of those
 * elements is lifted to its outermost unreachable ancestor, and every distinct result gets one
 * problem.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.psi.PsiElement
import com.intellij.sql.SqlBundle
import com.intellij.sql.dataFlow.buildFlowGraph
import com.intellij.sql.dataFlow.findUnreachableInstructions
import com.intellij.sql.dataFlow.instructions.SqlInstructionWithSource
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlCreateProcedureStatement
import com.intellij.sql.psi.SqlRoutineDefinition
import com.intellij.sql.psi.impl.SqlImplUtil

/**
 * Reports any piece of code which is dead from the data flow perspective.
 */
class SqlUnreachableCodeVisitor : SqlInspectionBase.SqlAnnotationVisitor {

  private val onTheFly: Boolean
  private val manager: InspectionManager
  private val dialect: SqlLanguageDialectEx
  private val result: List<ProblemDescriptor>

  constructor(onTheFly: Boolean,
              manager: InspectionManager,
              dialect: SqlLanguageDialectEx,
              result: List<ProblemDescriptor>,
              superManager: InspectionManager,
              superDialect: SqlLanguageDialect,
              superResult: Collection<ProblemDescriptor>) : super(superManager, superDialect, superResult) {
    this.onTheFly = onTheFly
    this.manager = manager
    this.dialect = dialect
    this.result = result
  }

  /**
   * Procedure statements go through the same routine analysis.
   */
  override fun visitSqlCreateProcedureStatement(o: SqlCreateProcedureStatement) {
    visitSqlRoutineDefinition(o)
  }

  override fun visitSqlRoutineDefinition(o: SqlRoutineDefinition) {
    val graph = o.buildFlowGraph()

    // each unreachable element is reported through its outermost unreachable ancestor below the routine,
    // so nested dead code is reported only once
    val unreachableElements = graph
      .findUnreachableInstructions()
      .mapNotNullTo(mutableSetOf()) { (it as? SqlInstructionWithSource)?.source }

    // Each element climbs its parents only while InsideRoutinePredicate, given the routine and the
    // set, accepts them. It keeps the last parent that is itself unreachable, or the element
    // itself when none is. For example, a dead statement inside a dead block maps to the block,
    // and the block maps to itself, so the set holds one entry.
    val destination = unreachableElements
      .mapTo(mutableSetOf<PsiElement>()) { e ->
        SqlImplUtil.sqlParents(e)
          .takeWhile(InsideRoutinePredicate(o, unreachableElements))
          .lastOrNull { it in unreachableElements } ?: e
      }

    // LIKE_UNUSED_SYMBOL renders the code greyed out like unused code, with the message shown as a
    // tooltip.
    destination.forEach {
      addDescriptor(
        myManager.createProblemDescriptor(
          /* psiElement = */ it,
          /* descriptionTemplate = */ SqlBundle.message("inspection.message.unreachable.code"),
          /* showTooltip = */ true,
          /* highlightType = */ ProblemHighlightType.LIKE_UNUSED_SYMBOL,
          /* onTheFly = */ onTheFly,
        )
      )
    }
  }
}
