/*
 * Checks every column named in a JOIN ... USING list against the column sets of both join operands
 * and warns when a side lacks it. For each reference the left side is tried first, then the right,
 * so a reference gets at most one warning. For ClickHouse, the type of the nearest enclosing query
 * also counts as a left-side source. Matching runs a scope processor over the table type's
 * declarations that stops at the first symbol whose name matches the reference.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.Dbms;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.util.NameChecker;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlScopeProcessorBase;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCheckUsingColumnsInspection extends SqlInspectionBase {
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect, @NotNull InspectionManager manager, @NotNull List<ProblemDescriptor> result, boolean onTheFly) {
    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlUsingClause(SqlUsingClause o) {
        final SqlReferenceList list = o.getReferenceList();
        // With no reference list the loop below has nothing to check.
        final List<SqlReferenceExpression> refs = list != null ? list.getReferenceList() : ContainerUtil.emptyList();

        final PsiElement parent = o.getParent();
        // A USING clause whose parent is not a join is not checked.
        if (!(parent instanceof SqlJoinExpression)) {
          return;
        }

        final SqlExpression left = ((SqlJoinExpression)parent).getLOperand();
        final SqlExpression right = ((SqlJoinExpression)parent).getROperand();
        final SqlType leftType = left.getSqlType();
        // A join with no right operand is given the empty table type, so any column that passes
        // the left check is reported as missing on the right.
        final SqlType rightType = right != null ? right.getSqlType() : SqlTableTypeBase.EMPTY_TABLE;

        // If either side's type is not a table type, the clause is skipped without any warning.
        if (!(leftType instanceof SqlTableType)) {
          return;
        }

        if (!(rightType instanceof SqlTableType)) {
          return;
        }

        SqlTableType extra = null;
        // In ClickHouse a column is also accepted on the left when it appears in the type of the
        // nearest enclosing query expression.
        if (dialect.getDbms() == Dbms.CLICKHOUSE) {
          SqlQueryExpression query = PsiTreeUtil.getParentOfType(o, SqlQueryExpression.class);
          extra = query == null ? null : ObjectUtils.tryCast(query.getSqlType(), SqlTableType.class);
        }

        for (SqlReferenceExpression ref : refs) {
          // A column missing on the left gets only the left warning, even if the right side lacks
          // it too.
          if (!matches((SqlTableType)leftType, ref) && (extra == null || !matches(extra, ref))) {
            addWarning(ref, true);
          }
          else if (!matches((SqlTableType)rightType, ref)) {
            addWarning(ref, false);
          }
        }
      }

      private void addWarning(SqlReferenceExpression ref, boolean left) {
        addDescriptor(myManager.createProblemDescriptor(
          ref,
          SqlBundle.message("inspection.message.column.specified.in.using.clause.does.not.exist.in.choice.left.right.table", ref.getName(), left ? 0 : 1),
          (LocalQuickFix)null,
          ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
          onTheFly
        ));
      }

      private boolean matches(SqlTableType type, SqlReferenceExpression ref) {
        NameChecker nameChecker = new NameChecker(ref, myDialect, myDialect);

        SqlScopeProcessorBase processor = new SqlScopeProcessorBase(nameChecker.sourceText, myDialect, SqlImplUtil.getDataSources(ref), ref) {
          @Override
          public boolean isResultEmpty() {
            return true;
          }

          @Override
          public boolean executeTarget(@NotNull DasSymbol symbol, @Nullable SqlType symbolType, Boolean forcedCaseSens, @NotNull ResolveState state) {
            // Returning false on a name match stops the processing, so processDeclarationsInType
            // returns false and matches yields true; with no match the walk completes and matches
            // yields false.
            return !nameChecker.checkName(symbol, forcedCaseSens);
          }
        };

        return !SqlImplUtil.processDeclarationsInType(type, processor, ResolveState.initial(), ref);
      }
    };
  }
}
