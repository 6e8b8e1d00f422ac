/*
 * Finds SQL CASE expressions and dialect conditional function calls (IF, IIF, IFF, multiIf,
 * DECODE) and offers quick fixes that rewrite one form into the other. getIfCaps decides which
 * function kinds the file's dialect supports, and createAnnotationVisitor returns no visitor when
 * there are none. Both fixes first reduce their source to a BranchingInfo through a
 * getBranchingInfo overload. They then print the other form with DdlBuilder, parse it back into
 * PSI, swap it in and reformat it. preferCase is a user option bound to the options panel.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalQuickFixOnPsiElement
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ui.SingleCheckboxOptionsPanel
import com.intellij.database.Dbms
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.sql.SqlBundle.message
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlCaseExpression
import com.intellij.sql.psi.SqlElseClause
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlLiteralExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlWhenThenClause
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlPsiElementFactory

class SqlCaseVsIfInspection : SqlInspectionBase() {
  /**
   * The checkbox from createOptionsPanel refers to this field by the string "preferCase", so
   * renaming it breaks that binding.
   */
  @JvmField var preferCase: Boolean = false

  enum class FunctionKind {
    IF, MULTI_IF, DECODE
  }

  /**
   * subject is the CASE operand or DECODE's first argument, and null means each condition stands
   * alone as a boolean; elseExpression is non-null, so a form without an else branch is never
   * converted.
   */
  internal class BranchingInfo(val subject: SqlExpression?, val conditionalBranches: List<Pair<SqlExpression, SqlExpression>>, val elseExpression: SqlExpression)

  internal class ConvertToCaseFix(callExpression: SqlFunctionCallExpression) :
    LocalQuickFixOnPsiElement(callExpression) {
    override fun getText() = familyName

    override fun getFamilyName() = message("intention.family.name.replace.with.case.expression")

    override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
      // If the element is no longer a function call, the fix does nothing.
      val callExpression = startElement as? SqlFunctionCallExpression ?: return
      val dialect = SqlImplUtil.getSqlDialectSafe(file)
      // The caps are recomputed from the file, so the call must still name a function this dialect
      // supports or the fix stops here.
      val branchingInfo = getBranchingInfo(callExpression, getIfCaps(SqlImplUtil.getSqlDialectSafe(file), file as SqlFile)) ?: return

      val text = DdlBuilder().apply {
        applyCodeStyle(project, dialect)
        withDialect(dialect.databaseDialect)

        keyword("CASE")
        // With a subject the simple CASE form is printed, whose WHEN values are compared with the
        // subject, as DECODE's are.
        branchingInfo.subject?.let {
          space()
          plain(it.text)
        }

        newLine()

        // Each pair becomes one line; for example IF(a > 1, 'x', 'y') gives CASE, WHEN a > 1 THEN
        // 'x', ELSE 'y', END.
        branchingInfo.conditionalBranches.forEach { (condition, result) ->
          keyword("WHEN ").plain(condition.text)
            .space().keyword("THEN ").plain(result.text)
          newLine()
        }

        keyword("ELSE ").plain(branchingInfo.elseExpression.text)
        newLine()

        keyword("END")
      }.statement

      // The text is parsed in the context of the original call; if it does not parse, the PSI is
      // left untouched.
      val caseExpression = SqlPsiElementFactory.createExpressionFromText(text, dialect, callExpression) ?: return
      val updatedExpression = callExpression.replace(caseExpression)
      CodeStyleManager.getInstance(project).reformat(updatedExpression)
    }
  }

  internal class ConvertToIfFix(private val functionKind: FunctionKind, private val functionName: String, caseExpression: SqlCaseExpression) :
    LocalQuickFixOnPsiElement(caseExpression) {
    override fun getText() = familyName

    override fun getFamilyName() = message("intention.family.name.replace.with.call", functionName)

    override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
      val caseExpression = startElement as? SqlCaseExpression ?: return
      // Only the target kind is passed, so multi-branch support is judged from it alone: with IF,
      // a CASE with a second WHEN yields null.
      val caps = mapOf(functionKind to functionName)
      val branchingInfo = getBranchingInfo(caseExpression, caps) ?: return
      val dialect = SqlImplUtil.getSqlDialectSafe(file)

      val ifFunction = dialect.supportedFunctions[functionName] ?: return

      val isDecode = functionKind == FunctionKind.DECODE
      val subject = branchingInfo.subject?.text

      val text = DdlBuilder().apply {
        applyCodeStyle(project, dialect)
        withDialect(dialect.databaseDialect)
        quoteIdentifiers(false)

        ref(ifFunction, ifFunction.name)
        plain("(")
        if (isDecode) {
          // apply is inline, so this return leaves invoke: a CASE without a subject has no DECODE
          // form and nothing is replaced.
          if (subject == null) return
          plain(subject).plain(", ")
        }
        branchingInfo.conditionalBranches.forEach { (condition, result) ->
          if (isDecode || subject == null) plain(condition.text) else plain("$subject = ${condition.text}")
          plain(", ").plain(result.text)
          // Every pair ends with a separator, so the else expression follows as the last argument.
          plain(", ")
        }
        plain(branchingInfo.elseExpression.text)
        plain(")")
      }.statement

      // The result must parse as a function call, otherwise the CASE stays as it is.
      val functionCall = SqlPsiElementFactory.createExpressionFromText(text, dialect, caseExpression) as? SqlFunctionCallExpression ?: return
      val updatedCall = caseExpression.replace(functionCall)
      CodeStyleManager.getInstance(project).reformat(updatedCall)
    }
  }

  companion object {
    // Conditional functions available in the dialect, keyed by kind, with their names
    private fun getIfCaps(dialect: SqlLanguageDialectEx, file: SqlFile): Map<FunctionKind, String> {
      // The first matching branch wins, and kinds absent from the returned map are never offered.
      val dbms = dialect.dbms
      return when {
        dbms.isMicrosoft -> {
          // IIF needs server version 11 or later
          for (source in SqlImplUtil.getDataSources(file)) {
            // Versions that fail to parse are skipped; any source below 11 disables everything,
            // and with no data sources IIF is assumed available.
            val version = Version.parse(source.databaseVersion.version) ?: continue
            if (version.compareTo(Version.of(11)) < 0) return mapOf()
          }

          mapOf(FunctionKind.IF to "IIF")
        }
        dbms.isMysql -> mapOf(FunctionKind.IF to "IF")
        dbms == Dbms.SNOWFLAKE -> mapOf(FunctionKind.IF to "IFF", FunctionKind.DECODE to "DECODE")
        dbms.isHive || dbms.isSpark -> mapOf(FunctionKind.IF to "if")
        dbms.isClickHouse -> mapOf(FunctionKind.IF to "if", FunctionKind.MULTI_IF to "multiIf")
        dbms.isRedshift -> mapOf(FunctionKind.DECODE to "decode")
        dbms.isDb2 || dbms.isExasol || dbms.isHsqldb || dbms.isOracle || dbms.isVertica -> mapOf(FunctionKind.DECODE to "DECODE")
        else -> mapOf()
      }
    }

    internal fun getBranchingInfo(caseExpression: SqlCaseExpression, caps: Map<FunctionKind, String>): BranchingInfo? {
      val subject = caseExpression.expression
      // multiIf counts as multi-branch only when the subject is absent, a literal or a reference;
      // ConvertToIfFix copies the subject text into every condition.
      val simpleSubject = subject == null || subject is SqlLiteralExpression || subject is SqlReferenceExpression
      // DECODE takes any number of branches whatever the subject; plain IF allows just one.
      val isMulti = (caps[FunctionKind.MULTI_IF] != null && simpleSubject) || caps[FunctionKind.DECODE] != null

      val branches = mutableListOf<Pair<SqlExpression, SqlExpression>>()
      var elseExpression: SqlExpression? = null
      for (element in caseExpression.branches) {
        when (element) {
          is SqlWhenThenClause -> {
            if (!isMulti && branches.isNotEmpty()) return null
            val condition = element.whenClause?.expression ?: return null
            // The THEN body must be exactly one expression.
            val result = element.thenClause?.body?.singleOrNull() as? SqlExpression ?: return null
            branches.add(condition to result)
          }

          is SqlElseClause -> {
            // A second ELSE clause makes the CASE unconvertible.
            if (elseExpression != null) return null
            elseExpression = element.body.singleOrNull() as? SqlExpression ?: return null
          }
        }
      }

      // Without an ELSE there is no final argument to give, so null is returned.
      return BranchingInfo(subject, branches, elseExpression ?: return null)
    }

    internal fun getBranchingInfo(functionCall: SqlFunctionCallExpression, caps: Map<FunctionKind, String>): BranchingInfo? {
      // The kind is found by exact name match against the caps values.
      val function = functionCall.functionDefinition ?: return null
      val functionName = function.name ?: return null
      val functionKind = caps.keys.find { caps[it] == functionName } ?: return null

      val arguments = functionCall.parameterList?.expressionList ?: return null
      val size = arguments.size
      return when (functionKind) {
        FunctionKind.IF, FunctionKind.MULTI_IF -> {
          // Arguments are condition/result pairs followed by the else value, so the count is odd
          // and at least 3; multiIf(a, 1, b, 2, 3) gives pairs (a, 1), (b, 2) and else 3.
          if (size < 3 || size % 2 != 1) return null
          BranchingInfo(null, (0 until size - 1 step 2).map { arguments[it] to arguments[it + 1] }, arguments.last())
        }
        FunctionKind.DECODE -> {
          // The subject comes first, then pairs, then the default, so the count is even and at
          // least 4; DECODE(x, 1, 'a', 'b') gives subject x, pair (1, 'a') and else 'b'.
          if (size < 4 || size % 2 != 0) return null
          BranchingInfo(arguments.first(), (1 until size - 1 step 2).map { arguments[it] to arguments[it + 1] }, arguments.last())
        }
      }
    }
  }

  override fun createAnnotationVisitor(file: SqlFile, dialect: SqlLanguageDialectEx, manager: InspectionManager, problems: MutableList<in ProblemDescriptor>,
                                       onTheFly: Boolean): SqlAnnotationVisitor? {
    val caps = getIfCaps(dialect, file)
    // With no supported function kinds there is nothing to report, so no visitor is created.
    if (caps.isEmpty()) return null

    return SqlCaseVsIfVisitor(this, caps, onTheFly, manager, dialect, problems, manager, dialect, problems)
  }

  override fun createOptionsPanel(): SingleCheckboxOptionsPanel = SingleCheckboxOptionsPanel(message("checkbox.prefer.case.expressions.over.if.functions"),
                                                                                             this, "preferCase")
}
