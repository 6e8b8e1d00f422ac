/*
 * Warns on generated columns in a CREATE TABLE that come after one already counted as
 * auto-increment, for MySQL, Transact-SQL and DB2 dialects. The visitor walks the declared columns
 * in order and keeps one flag, which turns on once an auto-increment column has been seen. Each
 * later generated column is warned at its identity clause, or at the whole column when it has
 * none.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.Dbms;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlAutoIncrementDuplicateInspection extends SqlInspectionBase {
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect, @NotNull InspectionManager manager, @NotNull List<ProblemDescriptor> result, boolean onTheFly) {
    Dbms dbms = dialect.getDbms();
    // Other dialects get no visitor at all.
    if (!dbms.isMysql() && !dbms.isTransactSql() && !dbms.isDb2()) {
      return null;
    }

    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlCreateTableStatement(SqlCreateTableStatement o) {
        boolean autoIncrementFound = false;

        for (SqlColumnDefinition column : o.getDeclaredColumns()) {
          boolean generated = SqlImplUtil.isAutoVal(column);
          if (!generated) {
            continue;
          }

          ASTNode genClause = column.getNode().findChildByType(SqlCompositeElementTypes.SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE);
          // The identity clause is preferred as the anchor so the warning highlights just that
          // clause rather than the whole column definition.
          PsiElement anchor = genClause == null ? column : genClause.getPsi();
          if (anchor == null) {
            continue;
          }
          // The warning is added before the flag is updated, so the first counting column is never
          // flagged; with generated columns a then b, only b is warned.
          if (autoIncrementFound) {
            addWarning(anchor);
          }

          // A column counts when it has no identity clause, when the clause is a single node, or
          // when it holds the IDENTITY keyword. A multi-node clause without IDENTITY leaves the
          // flag unchanged, though it can still be warned if an earlier column counted.
          boolean autoInc = genClause == null || genClause.getFirstChildNode() == genClause.getLastChildNode() || genClause.findChildByType(SqlCommonKeywords.SQL_IDENTITY) != null;
          autoIncrementFound |= autoInc;
        }
      }

      private void addWarning(@NotNull PsiElement element) {
        addDescriptor(myManager.createProblemDescriptor(
          element,
          SqlBundle.message("inspection.message.only.one.auto.increment.column.it.must.be.defined.as.key"),
          (LocalQuickFix)null,
          ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
          onTheFly
        ));
      }
    };
  }
}
