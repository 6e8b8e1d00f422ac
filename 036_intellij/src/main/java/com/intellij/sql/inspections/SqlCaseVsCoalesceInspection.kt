/*
 * Finds SQL CASE expressions of the form `CASE WHEN x IS NOT NULL THEN x ... ELSE y END` that
 * match a COALESCE call, and COALESCE calls that can be written as such a CASE, and offers a quick
 * fix for each direction. The companion's `getExpressions` extensions turn either form into its
 * ordered operand list, or null when the shape does not fit. Each fix runs its extractor again
 * when invoked and quietly does nothing if the element no longer fits. It then builds the
 * replacement text with `DdlBuilder`, parses it into PSI in the original element's context, swaps
 * it in and reformats it.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalQuickFixOnPsiElement
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ui.SingleCheckboxOptionsPanel
import com.intellij.database.util.DdlBuilder
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.psi.util.PsiUtilCore
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlCaseExpression
import com.intellij.sql.psi.SqlCommonKeywords.SQL_IS
import com.intellij.sql.psi.SqlCommonKeywords.SQL_NOT
import com.intellij.sql.psi.SqlCommonKeywords.SQL_NULL
import com.intellij.sql.psi.SqlElseClause
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlLiteralExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlWhenThenClause
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlPsiElementFactory

class SqlCaseVsCoalesceInspection() : SqlInspectionBase() {
  /**
   * The options panel binds its checkbox to this field by the string "preferCase", so renaming the
   * field breaks that binding.
   */
  @JvmField
  var preferCase = false

  companion object {
    /**
     * A null result means the dialect gets no visitor at all (see `createAnnotationVisitor`). The
     * name is used for an exact match against function names and as the key into
     * `supportedFunctions`, so its spelling matters.
     */
    fun SqlLanguageDialectEx.getCoalesceName(): String? {
      val dbms = dbms
      return when {
        dbms.isCassandra -> null
        dbms.isHive || dbms.isSpark || dbms.isSqlite || dbms.isSybase || dbms.isPostgres || dbms.isClickHouse -> "coalesce"
        else -> "COALESCE"
      }
    }

    // returns the checked operand of an "x IS NOT NULL" expression
    private fun SqlExpression.getIsNotNullTarget(): SqlExpression? {
      if (this !is SqlBinaryExpression) return null
      // Collects the operator's token types, skipping whitespace. Two parse shapes are accepted:
      // tokens IS NOT with a right operand that is a literal whose single child is NULL, or tokens
      // IS NOT NULL with no right operand at all.
      val opTokens = generateSequence(opSignElement?.firstChild, NextNonWhitespaceToken)
        .map(TokenElementType)
      when (opTokens.toList()) {
        IS_NOT_TOKENS -> {
          val rOperand = rOperand as? SqlLiteralExpression ?: return null
          if (PsiUtilCore.getElementType(rOperand.children.singleOrNull()) != SQL_NULL) return null
        }
        IS_NOT_NULL_TOKENS -> if (rOperand != null) return null
        else -> return null
      }
      return lOperand
    }

    private fun areEquivalent(left: SqlExpression, right: SqlExpression): Boolean {
      // Literals match only by exact text, so `1` and `01` count as different.
      if (left is SqlLiteralExpression && right is SqlLiteralExpression) return left.text == right.text
      if (left is SqlReferenceExpression && right is SqlReferenceExpression) {
        val leftResolve = SqlImplUtil.resolveQualified(left)
        val rightResolve = SqlImplUtil.resolveQualified(right)
        // When neither side resolves, the text decides. If only one side resolves, or either side
        // resolves to more than one target, the result is false.
        if (leftResolve.isEmpty() && rightResolve.isEmpty()) return left.text == right.text
        val leftResult = leftResolve.singleOrNull() ?: return false
        val rightResult = rightResolve.singleOrNull() ?: return false
        return leftResult == rightResult
      }
      return false
    }

    fun SqlCaseExpression.getExpressions(): List<SqlExpression>? {
      // A CASE with a selector, such as `CASE x WHEN ...`, is rejected.
      if (expression != null) return null
      val branches = branches
      val result = ArrayList<SqlExpression>(branches.size())
      var elseExpression: SqlExpression? = null
      for (branch in branches) {
        when (branch) {
          is SqlWhenThenClause -> {
            // Every WHEN branch must test `e IS NOT NULL` and return that same `e`, otherwise the
            // whole CASE is rejected. For example, `CASE WHEN a IS NOT NULL THEN a WHEN b IS NOT
            // NULL THEN b ELSE 0 END` gives [a, b, 0].
            val condition = branch.whenClause?.expression ?: return null
            val checkedExpression = condition.getIsNotNullTarget() ?: return null
            val resultExpression = branch.thenClause?.body?.singleOrNull() as? SqlExpression ?: return null
            if (!areEquivalent(checkedExpression, resultExpression)) return null
            result.add(resultExpression)
          }
          is SqlElseClause -> {
            // A second ELSE rejects the CASE. Operands keep their branch order.
            if (elseExpression != null) return null
            elseExpression = branch.body.singleOrNull() as? SqlExpression ?: return null
            result.add(elseExpression)
          }
        }
      }
      return result
    }

    fun SqlFunctionCallExpression.getExpressions(coalesceName: String): List<SqlExpression>? {
      if (functionDefinition?.name != coalesceName) return null
      val arguments = parameterList?.expressionList ?: return null
      // A call with fewer than two arguments is rejected.
      if (arguments.size < 2) return null
      // all but the last argument must be literals or references
      if (arguments.slice(0..arguments.lastIndex - 1).any {
          it !is SqlLiteralExpression && it !is SqlReferenceExpression
        }) return null
      return arguments
    }

    private val IS_NOT_TOKENS = listOf(SQL_IS, SQL_NOT)
    private val IS_NOT_NULL_TOKENS = listOf(SQL_IS, SQL_NOT, SQL_NULL)
  }

  internal class ConvertToCoalesceFix(
    private val coalesceName: String,
    caseExpression: SqlCaseExpression,
  ) : LocalQuickFixOnPsiElement(caseExpression) {
    override fun getFamilyName(): String = SqlBundle.message("intention.family.name.replace.with.call", coalesceName)

    override fun getText(): String = familyName

    override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
      // The PSI may have changed since the problem was reported, so the shape is checked again
      // here.
      val caseExpression = startElement as? SqlCaseExpression ?: return
      val expressions = caseExpression.getExpressions() ?: return
      val dialect = SqlImplUtil.getSqlDialectSafe(file)
      // If the dialect does not know the function, nothing is changed.
      val coalesceFunction = dialect.supportedFunctions.get(coalesceName) ?: return
      val callText = with(DdlBuilder()) {
        applyCodeStyle(project, dialect)
        withDialect(dialect.databaseDialect)
        quoteIdentifiers(false)
        ref(coalesceFunction, coalesceName)
        // The operands are joined with the default ", " inside parentheses after the function
        // name. With [a, b, 0] this gives `coalesce(a, b, 0)`, with the spelling taken from
        // `coalesceName`.
        plain(expressions.joinToString(prefix = "(", postfix = ")", transform = ArgumentSourceText))
        statement
      }
      // The text is parsed in the context of the CASE. If the result is not a function call, the
      // edit is dropped.
      val callExpression = SqlPsiElementFactory.createExpressionFromText(callText, dialect, caseExpression) as? SqlFunctionCallExpression ?: return
      val newElement = caseExpression.replace(callExpression)
      CodeStyleManager.getInstance(project).reformat(newElement)
    }
  }

  internal class ConvertToCaseFix(
    private val coalesceName: String,
    callExpression: SqlFunctionCallExpression,
  ) : LocalQuickFixOnPsiElement(callExpression) {
    override fun getFamilyName(): String = SqlBundle.message("intention.family.name.replace.with.case.expression")

    override fun getText(): String = familyName

    override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
      val callExpression = startElement as? SqlFunctionCallExpression ?: return
      val expressions = callExpression.getExpressions(coalesceName) ?: return
      val dialect = SqlImplUtil.getSqlDialectSafe(file)
      val caseText = with(DdlBuilder()) {
        applyCodeStyle(project, dialect)
        withDialect(dialect.databaseDialect)
        keyword("CASE")
        newLine()
        // Every operand except the last becomes a WHEN line, and the last one becomes ELSE. So
        // `coalesce(a, b, 0)` turns into `CASE`, `WHEN a IS NOT NULL THEN a`, `WHEN b IS NOT NULL
        // THEN b`, `ELSE 0`, `END`.
        for (expression in expressions.subList(0, expressions.lastIndex)) {
          val expressionText = expression.text
          keyword("WHEN ").plain(expressionText).space().keyword("IS NOT NULL THEN ").plain(expressionText)
          newLine()
        }
        keyword("ELSE ").plain(expressions.last().text)
        newLine()
        keyword("END")
        statement
      }
      // Unlike the other fix, any parsed expression is accepted here, with no type check.
      val caseExpression = SqlPsiElementFactory.createExpressionFromText(caseText, dialect, callExpression) ?: return
      val newElement = callExpression.replace(caseExpression)
      CodeStyleManager.getInstance(project).reformat(newElement)
    }
  }

  override fun createAnnotationVisitor(
    dialect: SqlLanguageDialectEx,
    manager: InspectionManager,
    problems: MutableList<ProblemDescriptor>,
    onTheFly: Boolean,
  ): SqlAnnotationVisitor? {
    // Dialects with no coalesce name, currently Cassandra, are never inspected.
    val coalesceName = dialect.getCoalesceName() ?: return null
    return SqlCaseVsCoalesceVisitor(this, coalesceName, onTheFly, manager, dialect, problems, manager, dialect, problems)
  }

  /**
   * The string "preferCase" must match the field name exactly.
   */
  override fun createOptionsPanel(): SingleCheckboxOptionsPanel = SingleCheckboxOptionsPanel(SqlBundle.message("checkbox.prefer.case.expressions.over.coalesce.function"), this, "preferCase")
}
