/*
 * Reports COMMIT and ROLLBACK statements inside trigger bodies, since a trigger runs within the
 * enclosing transaction. Which code counts as a trigger depends on the DBMS. On PostgreSQL it is a
 * routine whose return type the dialect's type system treats as a trigger function type. Elsewhere
 * it is a CREATE TRIGGER statement. Both entry points hand the root to processTrigger, which scans
 * its subtree breadth-first and passes each match to reportProblem.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.database.Dbms
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlCommitStatement
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElement
import com.intellij.sql.psi.SqlCreateProcedureStatement
import com.intellij.sql.psi.SqlCreateTriggerStatement
import com.intellij.sql.psi.SqlRollbackStatement
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.impl.SqlImplUtil

class SqlTransactionStatementInTriggerVisitor : SqlInspectionBase.SqlAnnotationVisitor {
  private val dbms: Dbms
  private val dialect: SqlLanguageDialectEx
  private val onTheFly: Boolean
  private val manager: InspectionManager
  private val result: List<ProblemDescriptor>

  constructor(dbms: Dbms,
              dialect: SqlLanguageDialectEx,
              onTheFly: Boolean,
              manager: InspectionManager,
              result: List<ProblemDescriptor>,
              superManager: InspectionManager,
              superDialect: SqlLanguageDialect,
              superResult: Collection<ProblemDescriptor>) : super(superManager, superDialect, superResult) {
    this.dbms = dbms
    this.dialect = dialect
    this.onTheFly = onTheFly
    this.manager = manager
    this.result = result
  }

  override fun visitSqlCreateProcedureStatement(o: SqlCreateProcedureStatement) {
    // On PostgreSQL the function body is checked here instead of at CREATE TRIGGER, and a routine
    // with no declared return type is skipped.
    if (dbms.isPostgres) {
      o.returnArgument?.dataType?.let { type ->
        if (dialect.typeSystem.isTriggerFunctionType(type)) processTrigger(o)
      }
    }
  }

  override fun visitSqlCreateTriggerStatement(o: SqlCreateTriggerStatement) {
    // Skipped on PostgreSQL, where visitSqlCreateProcedureStatement handles the body instead.
    if (!dbms.isPostgres)
      processTrigger(o)
  }

  private fun processTrigger(root: PsiElement) {
    for (e in SqlImplUtil.sqlTraverser(root).bfsTraversal()) {
      if (e !is SqlCompositeElement) continue
      val elementType = PsiUtilCore.getElementType(e.firstChild)
      if (dbms.isOracle) {
        if (elementType == SqlCommonKeywords.SQL_PRAGMA) {
          val pragmaType = PsiUtilCore.getElementType(PsiTreeUtil.skipWhitespacesAndCommentsForward(e.firstChild))
          if (pragmaType == SqlCommonKeywords.SQL_AUTONOMOUS_TRANSACTION) break
        }
      }

      if (e is SqlCommitStatement || e is SqlRollbackStatement) {
        reportProblem(e as SqlStatement)
      }
    }
  }

  /**
   * The statement is both the start and the end element, so the whole statement is highlighted.
   */
  private fun reportProblem(statement: SqlStatement) {
    addDescriptor(myManager.createProblemDescriptor(statement,
                                                    statement,
                                                    SqlBundle.message("inspection.message.this.statement.should.not.be.used.in.trigger.since.it.s.executed.in.context.enclosing.transaction"),
                                                    ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                                    onTheFly))
  }
}
