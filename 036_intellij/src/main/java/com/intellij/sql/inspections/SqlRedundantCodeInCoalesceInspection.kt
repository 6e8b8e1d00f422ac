/*
 * Flags redundant parts of COALESCE calls in SQL: NULL literal arguments, calls with a single
 * argument, and every argument after one that can never be null. The visitor checks each function
 * call whose definition matches the dialect's coalesce name. It treats an argument as non-null
 * when it is a non-null literal or a NOT NULL column, unless an outer join or grouping sets could
 * still make that column null. Each finding carries a quick fix: drop one argument, drop every
 * later argument, or replace the whole call with its first argument.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.database.model.DasTypedObject
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.TokenSet
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.intentions.unwrapAlias
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlGroupByClause
import com.intellij.sql.psi.SqlJoinExpression
import com.intellij.sql.psi.SqlLiteralExpression
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlSelectClause
import com.intellij.sql.psi.SqlSpecialLiteralExpression
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlNamedParameterValueExpression

class SqlRedundantCodeInCoalesceInspection : SqlInspectionBase() {
  override fun createAnnotationVisitor(dialect: SqlLanguageDialectEx, manager: InspectionManager, result: MutableList<ProblemDescriptor>, onTheFly: Boolean): SqlAnnotationVisitor? {
    // Dialects without a coalesce function get no visitor, so the inspection reports nothing for
    // them.
    val coalesceName = with(SqlCaseVsCoalesceInspection) { dialect.getCoalesceName() } ?: return null

    return object : SqlAnnotationVisitor(manager, dialect, result) {
      override fun visitSqlFunctionCallExpression(call: SqlFunctionCallExpression) {
        super.visitSqlFunctionCallExpression(call)
        if (call.functionDefinition?.name != coalesceName) return

        val parameterList = call.parameterList ?: return
        val list = parameterList.expressionList
        // A call with one argument equals that argument, e.g. COALESCE(a) becomes a; the argument
        // loop below still runs afterwards.
        if (list.size == 1) reportProblem(call, call.nameElement?.textRangeInParent, ReplaceWithFirstArgumentFix)

        // Trace for COALESCE(NULL, 1, x): NULL at index 0 is reported for dropping; 1 at index 1
        // is a non-null argument before the last, so everything after it is reported and the loop
        // stops.
        list.forEachIndexed { i, arg ->
          when {
            arg is SqlSpecialLiteralExpression && arg.isNull -> reportProblem(arg, arg, DROP_ARGUMENT_FIX)
            // The last argument is excluded because no later argument exists to make redundant.
            i < list.lastIndex && isNotNull(arg, call) -> {
              // The range runs from the sibling after this argument to the list's last child, so
              // one fix removes all later arguments; the elvis `return` leaves the whole visit
              // method, not just this iteration.
              reportProblem(arg.nextSibling ?: return, parameterList.lastChild ?: return, DropPsiFix)
              // If the first argument can never be null, the whole call reduces to it, so the
              // replace fix is offered too.
              if (i == 0) reportProblem(call, call.nameElement?.textRangeInParent, ReplaceWithFirstArgumentFix)
              // Everything after this argument is already reported as one range
              return
            }
          }
        }
      }

      private fun reportProblem(startElement: PsiElement, endElement: PsiElement, fix: LocalQuickFix) =
        addDescriptor(myManager.createProblemDescriptor(
          startElement, endElement, SqlBundle.message("inspection.message.redundant.code.in.coalesce.call"),
          ProblemHighlightType.LIKE_UNUSED_SYMBOL, onTheFly, fix)
        )

      private fun reportProblem(element: PsiElement, range: TextRange?, fix: LocalQuickFix) =
        addDescriptor(myManager.createProblemDescriptor(
          element, range, SqlBundle.message("inspection.message.redundant.code.in.coalesce.call"),
          ProblemHighlightType.LIKE_UNUSED_SYMBOL, onTheFly, fix)
        )

      /**
       * Returns true only when non-nullness is shown; other expression kinds and unresolved
       * references count as nullable.
       */
      private fun isNotNull(expression: SqlExpression, call: SqlFunctionCallExpression): Boolean = when (expression) {
        is SqlSpecialLiteralExpression -> !expression.isNull
        is SqlLiteralExpression -> true
        is SqlReferenceExpression -> {
          // Only references that resolve to typed database objects carry a NOT NULL flag.
          val column = expression.resolve() as? DasTypedObject ?: return false
          when {
            !column.isNotNull -> false
            isNullableDueToJoin(expression, call) -> false
            isNullableDueToGrouping(call) -> false
            else -> true
          }
        }
        else -> false
      }

      /**
       * A NOT NULL column can still yield NULL when its table is the optional side of an outer
       * join: the right operand of a LEFT join or the left operand of a RIGHT join. The joins come
       * from the FROM clause of the nearest query that encloses the call.
       */
      private fun isNullableDueToJoin(ref: SqlReferenceExpression, call: SqlFunctionCallExpression): Boolean {
        val qualifier = SqlImplUtil.getQualifier(ref.resolveSingle()) ?: return false
        val queryExpression = PsiTreeUtil.getParentOfType(call, SqlQueryExpression::class.java, true) ?: return false
        val fromClause = queryExpression.getTableExpression()?.getFromClause() ?: return false
        return SqlImplUtil.sqlTraverser(fromClause)
          .filter(SqlJoinExpression::class.java)
          .any { (it.isLeft && equalsOrRefersTo(it.rOperand, qualifier)) ||
                 (it.isRight && equalsOrRefersTo(it.lOperand, qualifier)) }
      }

      /**
       * Matches the operand itself, or the operand with its alias unwrapped when it is a reference
       * that resolves to the qualifier.
       */
      private fun equalsOrRefersTo(operand: SqlExpression?, target: PsiElement): Boolean =
        operand == target || (operand?.unwrapAlias() as? SqlReferenceExpression)?.resolve() == target

      private fun isNullableDueToGrouping(call: SqlFunctionCallExpression): Boolean {
        // The search stops at the nearest query, so a select clause belonging to an outer query is
        // not used.
        val selectClause = PsiTreeUtil.getParentOfType(call, SqlSelectClause::class.java, true, SqlQueryExpression::class.java) ?: return false
        val groupByClause = (selectClause.parent as? SqlQueryExpression)?.tableExpression?.groupByClause
                            ?: PsiTreeUtil.getNextSiblingOfType(selectClause, SqlGroupByClause::class.java)
        // GROUPING SETS, CUBE and ROLLUP add super-aggregate rows in which grouped columns are
        // NULL, so NOT NULL columns become nullable.
        return SqlImplUtil.sqlChildren(groupByClause).any { PsiUtilCore.getElementType(it) in GROUPING_SET_TOKENS }
      }
    }
  }

  /**
   * For a named-parameter argument, only its value side (rOperand) replaces the call.
   */
  object ReplaceWithFirstArgumentFix : LocalQuickFix {
    override fun getFamilyName() = SqlBundle.message("intention.family.name.replace.with.first.argument")

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
      // If the descriptor no longer starts at a call, or the call has no arguments, the fix does
      // nothing.
      val oldExpression = descriptor.startElement as? SqlFunctionCallExpression ?: return
      val parameterList = oldExpression.parameterList ?: return
      val firstArgument = parameterList.expressionList?.firstOrNull()?.let {
        if (it is SqlNamedParameterValueExpression) it.rOperand else it
      }
      oldExpression.replace(firstArgument ?: return)
    }
  }

  companion object {
    val DROP_ARGUMENT_FIX = DropPsiListItemFix("argument", SqlExpression::class.java)

    val GROUPING_SET_TOKENS = TokenSet.create(SqlCommonKeywords.SQL_GROUPING,
      SqlCommonKeywords.SQL_CUBE, SqlCommonKeywords.SQL_ROLLUP)
  }
}
