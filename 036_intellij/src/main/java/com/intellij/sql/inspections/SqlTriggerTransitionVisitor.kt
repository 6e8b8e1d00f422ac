/*
 * Warns about references to a trigger's OLD or NEW transition data that can never hold rows. For
 * each reference inside a CREATE or ALTER trigger statement, resolveCorrelation finds the
 * correlation synonym it stands for. The synonym's kind is mapped to the one event for which that
 * data is empty, and a warning is added when that event is the trigger's only event.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.database.model.TrigEvent
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlAsExpression
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.impl.SqlAlterTriggerStatementWithFakeTables
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementWithFakeTables
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.TriggerCorrelationKind

class SqlTriggerTransitionVisitor : SqlInspectionBase.SqlAnnotationVisitor {
  private val manager: InspectionManager
  private val dialect: SqlLanguageDialectEx
  private val problems: List<ProblemDescriptor>

  constructor(manager: InspectionManager,
              dialect: SqlLanguageDialectEx,
              problems: List<ProblemDescriptor>,
              superManager: InspectionManager,
              superDialect: SqlLanguageDialect,
              superProblems: Collection<ProblemDescriptor>) : super(superManager, superDialect, superProblems) {
    this.manager = manager
    this.dialect = dialect
    this.problems = problems
  }

  /**
   * A direct reference resolves to the synonym itself. An alias is followed one step through its
   * expression, and any other target gives null.
   */
  private fun resolveCorrelation(ref: SqlReferenceExpression): SqlCreateTriggerStatementWithFakeTables.FakeSynonym? {
    return when (val resolved = ref.resolve()) {
      is SqlCreateTriggerStatementWithFakeTables.FakeSynonym -> resolved
      is SqlAsExpression -> (resolved.expression as? SqlReferenceExpression)?.resolve()
        as? SqlCreateTriggerStatementWithFakeTables.FakeSynonym
      else -> null
    }
  }

  override fun visitSqlReferenceExpression(o: SqlReferenceExpression) {
    super.visitSqlReferenceExpression(o)

    // This is the nearest enclosing CREATE or ALTER trigger statement; references outside a
    // trigger are ignored.
    val triggerStatement: SqlElement = PsiTreeUtil.getParentOfType(o,
                                                                   SqlCreateTriggerStatement::class.java,
                                                                   SqlAlterTriggerStatementWithFakeTables::class.java) ?: return

    val correlation = resolveCorrelation(o) ?: return

    val correlationKind = correlation.correlationKind ?: return

    // An INSERT has no old row and a DELETE has no new row, and any other correlation kind ends
    // the check.
    val event = when (correlationKind) {
      TriggerCorrelationKind.OLD -> TrigEvent.INSERT
      TriggerCorrelationKind.NEW -> TrigEvent.DELETE
      else -> return
    }

    // Because of singleOrNull, only single-event triggers are flagged. OLD in an INSERT-only
    // trigger warns, while an INSERT OR DELETE trigger yields two events, so the result is null
    // and no warning is given.
    if (SqlImplUtil.getTriggerEvents(triggerStatement).singleOrNull() == event) {
      // The message embeds the reference's name, and no tooltip or quick fixes are attached.
      addDescriptor(myManager.createProblemDescriptor(o,
                                                      SqlBundle.message("inspection.message.will.always.be.empty", o.name),
                                                      false,
                                                      emptyArray(),
                                                      ProblemHighlightType.WARNING))
    }
  }
}
