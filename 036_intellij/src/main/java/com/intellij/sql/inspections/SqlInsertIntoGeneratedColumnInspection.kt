/*
 * Picks, per database, how an INSERT may target computed columns and identity columns, and passes
 * both policies to an annotation visitor. A database that gets neither policy gets no visitor. The
 * nested quick fix wraps an INSERT between SET IDENTITY_INSERT ON and OFF statements. When a
 * matching delimiter follows the INSERT, the fix reuses it.
 */
package com.intellij.sql.inspections

import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.database.Dbms
import com.intellij.database.util.DbSqlUtil
import com.intellij.database.util.DdlBuilder
import com.intellij.openapi.project.Project
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.SqlBundle
import com.intellij.sql.dialects.SqlLanguageDialectEx
import com.intellij.sql.psi.SqlInsertStatement
import com.intellij.sql.psi.impl.SqlImplUtil
import com.intellij.sql.psi.impl.SqlPsiElementFactory

class SqlInsertIntoGeneratedColumnInspection : SqlInspectionBase() {
  enum class ComputedInsertPolicy {
    DEFAULT_ONLY,
    NEVER
  }

  enum class IdentityInsertPolicy {
    DEFAULT_OR_OVERRIDE,
    BY_SET_IDENTITY_INSERT,
    NEVER
  }

  override fun createAnnotationVisitor(dialect: SqlLanguageDialectEx,
                                       manager: InspectionManager,
                                       result: MutableList<ProblemDescriptor>,
                                       onTheFly: Boolean): SqlAnnotationVisitor? {
    var computedPolicy: ComputedInsertPolicy? = null
    var identityPolicy: IdentityInsertPolicy? = null

    val dbms = dialect.dbms
    // Transact-SQL matches this first branch, so its computed-column policy is NEVER. Its identity
    // policy is chosen separately below.
    if (dbms.isClickHouse || dbms.isTransactSql) {
      computedPolicy = ComputedInsertPolicy.NEVER
    }
    else if (dbms.isDb2 || dbms.isDerby || dbms.isHsqldb || dbms.isMysql || dbms.isOracle || dbms.isPostgres) {
      computedPolicy = ComputedInsertPolicy.DEFAULT_ONLY
    }

    // This test compares against Dbms.POSTGRES itself rather than isPostgres, so it need not
    // select the same databases as the computed-column test above.
    if (dbms.isDb2 || dbms.isDerby || dbms.isHsqldb || dbms.isOracle || dbms == Dbms.POSTGRES) {
      identityPolicy = IdentityInsertPolicy.DEFAULT_OR_OVERRIDE
    }
    else if (dbms.isVertica) {
      identityPolicy = IdentityInsertPolicy.NEVER
    }
    else if (dbms.isTransactSql) {
      identityPolicy = IdentityInsertPolicy.BY_SET_IDENTITY_INSERT
    }

    // A database that matches no branch in either chain leaves both policies null, so the
    // inspection builds no visitor for it.
    if (computedPolicy == null && identityPolicy == null) {
      return null
    }

    return SqlInsertIntoGeneratedColumnVisitor(computedPolicy, identityPolicy, onTheFly, manager, dialect,
                                                                                result, manager, dialect, result)
  }

  object SurroundWithSetIdentityFix : LocalQuickFix {
    override fun getFamilyName(): String = SqlBundle.message("intention.family.name.surround.with.set.identity.insert")
    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
      // Walks up from the reported element to its INSERT; any missing piece ends the fix without
      // changing the file.
      val insertStatement = PsiTreeUtil.getParentOfType(descriptor.startElement, SqlInsertStatement::class.java) ?: return
      val instruction = insertStatement.dmlInstruction ?: return
      val insertTable = instruction.targetExpression ?: return
      val parent = insertStatement.parent ?: return
      val file = parent.containingFile
      // The next non-whitespace leaf counts as the delimiter only if its text equals the delimiter
      // DbSqlUtil reports at the INSERT's offset. Otherwise no delimiter is used.
      val delimiter = (PsiTreeUtil.skipWhitespacesForward(insertStatement) as? LeafPsiElement)?.takeIf {
        //dummy check if it is yet injected delimiter
        it.text == DbSqlUtil.getDelimiterAt(file, insertStatement.textOffset)
      }

      val dialect = SqlImplUtil.getSqlDialectSafe(file)
      val builder = DdlBuilder().configureBuilder(project, dialect).withDialect(dialect.getDatabaseDialect())
      val setOnText = builder
        .keyword("SET IDENTITY_INSERT ").plain(insertTable.text).keyword(" ON")
        .statement

      // Clearing lets the same configured builder produce the OFF statement without the ON text in
      // front of it.
      builder.clear()
      val setOffText = builder
        .keyword("SET IDENTITY_INSERT ").plain(insertTable.text).keyword(" OFF")
        .statement

      val setOnStatement = parent.addBefore(SqlPsiElementFactory.createStatementFromText(setOnText, dialect, project, null)!!, insertStatement)

      // When a delimiter was found, OFF is added after it, so OFF follows the INSERT's terminator
      // rather than sitting between the INSERT and it.
      val setOffStatement =
        parent.addAfter(SqlPsiElementFactory.createStatementFromText(setOffText, dialect, project, null)!!, delimiter ?: insertStatement)
      // Copies of the delimiter then end the new statements, giving the order ON, delimiter,
      // INSERT, delimiter, OFF, delimiter.
      if (delimiter != null) {
        parent.addAfter(delimiter, setOnStatement)
        parent.addAfter(delimiter, setOffStatement)
      }
    }
  }
}
