/*
 * Reports INSERT statements that write into generated columns. For every column of the insert's
 * target table type, it checks whether the source column is computed or auto-valued and applies
 * the matching policy passed to the constructor: computedPolicy for computed columns,
 * identityPolicy for auto-valued ones. A null or unhandled policy produces no report. Depending on
 * the policy, a check flags the explicit column reference (falling back to the table reference),
 * requires each inserted value at that position to be DEFAULT, or searches sibling statements up
 * to the enclosing batch or file for SET IDENTITY_INSERT on the same table. Every finding goes
 * through reportIssue into the inherited descriptor collection.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.util.InspectionMessage
import com.intellij.database.model.PsiColumn
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.inspections.SqlInsertIntoGeneratedColumnInspection.ComputedInsertPolicy
import com.intellij.sql.inspections.SqlInsertIntoGeneratedColumnInspection.IdentityInsertPolicy
import com.intellij.sql.inspections.SqlInsertIntoGeneratedColumnInspection.SurroundWithSetIdentityFix
import com.intellij.sql.psi.SqlBatchBlock
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlExpressionList
import com.intellij.sql.psi.SqlFile
import com.intellij.sql.psi.SqlInsertDmlInstruction
import com.intellij.sql.psi.SqlInsertOverridingClause
import com.intellij.sql.psi.SqlInsertStatement
import com.intellij.sql.psi.SqlLiteralExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlSetStatement
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.impl.SqlImplUtil

class SqlInsertIntoGeneratedColumnVisitor(
  private val computedPolicy: ComputedInsertPolicy?,
  private val identityPolicy: IdentityInsertPolicy?,
  private val onTheFly: Boolean,
  private val manager: InspectionManager,
  private val dialect: SqlLanguageDialectEx,
  private val result: MutableList<ProblemDescriptor>,
  superManager: InspectionManager, superDialect: SqlLanguageDialect, superCollection: Collection<ProblemDescriptor>
) : SqlInspectionBase.SqlAnnotationVisitor(superManager, superDialect, superCollection) {

  override fun visitSqlInsertStatement(o: SqlInsertStatement) {
    val ins: SqlInsertDmlInstruction = o.dmlInstruction ?: return
    val columnsList = ins.columnsList
    val targetType: SqlTableType = ins.targetType
    val count: Int = targetType.columnCount

    for (index in 0 until count) {
      val targetColumn: PsiElement? = targetType.getColumnElement(index)
      // targetRef is kept only when the column element lies strictly inside the explicit column
      // list, so a column that is not named there yields null; later checks then fall back to the
      // table reference or inspect only the values.
      val targetRef: SqlReferenceExpression? = (targetColumn as? SqlReferenceExpression)?.takeIf { PsiTreeUtil.isAncestor(columnsList, it, true) }

      val column: PsiColumn? = targetType.getSourceColumnElement(index) as? PsiColumn
      if (column != null) {
        when {
          // The order matters: a column that counts as both computed and auto-valued is handled
          // only as computed.
          SqlImplUtil.isComputedVal(column) -> checkComputed(targetRef, ins, index)
          SqlImplUtil.isAutoVal(column) -> checkIdentity(column, targetRef, ins, index)
        }
      }
    }
  }


  private fun checkComputed(targetRef: SqlReferenceExpression?, ins: SqlInsertDmlInstruction, index: Int) {
    when (computedPolicy) {
      ComputedInsertPolicy.NEVER -> reportOnColumnOrTableRef(
        SqlBundle.message("inspection.message.insertion.into.generated.column.not.supported"),
        targetRef,
        ins)
      ComputedInsertPolicy.DEFAULT_ONLY -> checkDefault(
        SqlBundle.message("inspection.message.only.default.may.be.inserted.into.generated.column"),
        ins, index, targetRef)
      else -> {}
    }
  }

  /**
   * index is the column's position in the target type and is reused as the position inside each
   * VALUES row; e.g. for target columns (id, name) and index 0, the row (DEFAULT, 'x') passes
   * while (5, 'x') flags the 5. Rows too short for the index are skipped by getOrNull, and an
   * insert without a values expression checks no values.
   */
  private fun checkDefault(message: @InspectionMessage String, ins: SqlInsertDmlInstruction, index: Int, targetRef: SqlReferenceExpression?) {
    ins.valuesExpression?.expressions?.forEach { expr ->
      val values: SqlExpression? = (expr as? SqlExpressionList)?.expressionList?.getOrNull(index)
      if (values != null) {
        // Only a literal whose first token is the DEFAULT keyword counts; NULL or any other
        // expression is reported as an error on that value.
        val isDefault: Boolean = values is SqlLiteralExpression && PsiUtilCore.getElementType(values.firstChild) == SqlCommonKeywords.SQL_DEFAULT
        if (!isDefault) {
          reportIssue(values, message, ProblemHighlightType.GENERIC_ERROR)
        }
      }
    }

    // The named column itself is flagged at the weaker error-or-warning level, whatever the rows
    // contain.
    if (targetRef != null) reportIssue(targetRef, message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING)
  }

  private fun checkIdentity(column: PsiColumn, targetRef: SqlReferenceExpression?, ins: SqlInsertDmlInstruction, index: Int) {
    val errorMessage = SqlBundle.message("inspection.message.insertion.into.identity.autoincrement.column.not.supported")
    when (identityPolicy) {
      IdentityInsertPolicy.NEVER -> reportOnColumnOrTableRef(errorMessage, targetRef, ins)
      IdentityInsertPolicy.BY_SET_IDENTITY_INSERT -> {
        // Under this policy only an explicitly listed column is reported, and the SET
        // IDENTITY_INSERT quick fix is attached to that reference.
        if (targetRef == null) return
        if (hasSetIdentityInsert(ins)) return
        reportIssue(targetRef, errorMessage, ProblemHighlightType.GENERIC_ERROR, SurroundWithSetIdentityFix)
      }
      IdentityInsertPolicy.DEFAULT_OR_OVERRIDE -> {
        // An OVERRIDING clause on the insert permits explicit values, and columns without ALWAYS
        // in an identity clause are not restricted, so both cases return before any check.
        if (PsiTreeUtil.getChildOfType(ins, SqlInsertOverridingClause::class.java) != null) return
        if (!isForcedAutoVal(column)) return
        checkDefault(SqlBundle.message("inspection.message.only.default.may.be.inserted.into.identity.autoincrement.column"), ins, index, targetRef)
      }
      else -> {}
    }
  }

  /**
   * True only for a column definition whose GENERATED AS IDENTITY clause has the ALWAYS keyword
   * among its direct SQL children; a column that is not a SqlColumnDefinition gives false.
   */
  private fun isForcedAutoVal(column: PsiColumn): Boolean {
    val clause: PsiElement? = (column as? SqlColumnDefinition)?.let { SqlImplUtil.sqlChildren(it) }?.firstOrNull {
      PsiUtilCore.getElementType(it) == SqlCompositeElementTypes.SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE
    }
    return clause?.let { SqlImplUtil.sqlChildren(it) }?.find { PsiUtilCore.getElementType(it) == SqlCommonKeywords.SQL_ALWAYS } != null
  }


  /**
   * Walks up from the insert's parent, stopping before a batch block or the file, and at each
   * level scans the siblings returned by SqlImplUtil.revSiblings. The first SET IDENTITY_INSERT on
   * the same table decides the answer: true only when that statement ends with ON, so a matching
   * OFF returns false without looking further up.
   */
  private fun hasSetIdentityInsert(ins: SqlInsertDmlInstruction): Boolean {
    var batch: PsiElement? = ins.parent
    while (batch != null && (batch !is SqlBatchBlock && batch !is SqlFile)) {
      val first: PsiElement? = SqlImplUtil.revSiblings(batch)
        .firstOrNull { isSetIdentityInsert(it, ins) }

      when {
        first != null -> return PsiUtilCore.getElementType(first.lastChild) == SqlCommonKeywords.SQL_ON
        else -> batch = batch.parent
      }
    }
    return false
  }

  private fun isSetIdentityInsert(statement: PsiElement, insertDmlInstruction: SqlInsertDmlInstruction): Boolean {
    if (statement !is SqlSetStatement) return false
    val firstChild = statement.firstChild ?: return false
    // The IDENTITY_INSERT keyword and the table reference after it are searched among the
    // statement's top-level children; if either is missing, or either table reference fails to
    // resolve, the statement does not count.
    val identityInsert: PsiElement = PsiTreeUtil.findSiblingForward(firstChild, SqlCommonKeywords.SQL_IDENTITY_INSERT, true, null) ?: return false
    val tableRef = PsiTreeUtil.findSiblingForward(identityInsert, SqlCompositeElementTypes.SQL_TABLE_REFERENCE, true, null) as? SqlReferenceExpression ?: return false
    val insertRef = insertDmlInstruction.targetExpression as? SqlReferenceExpression ?: return false
    val check = tableRef.resolve() ?: return false
    return check == insertRef.resolve() ?: return false
  }

  private fun reportOnColumnOrTableRef(message: @InspectionMessage String,
                                       targetRef: SqlReferenceExpression?,
                                       ins: SqlInsertDmlInstruction
  ) {
    // Prefers the explicit column reference and falls back to the insert's table reference; with
    // neither, nothing is reported.
    val target: SqlExpression = targetRef ?: ins.targetExpression ?: return
    reportIssue(target, message, ProblemHighlightType.GENERIC_ERROR)
  }

  @Suppress("SameParameterValue")
  private fun reportIssue(element: SqlElement,
                          message: @InspectionMessage String,
                          level: ProblemHighlightType,
                          fix: LocalQuickFix? = null) {
    // Descriptors are built with the inherited myManager and stored through the base visitor's
    // addDescriptor.
    addDescriptor(myManager.createProblemDescriptor(element, message, fix, level, onTheFly))
  }
}
