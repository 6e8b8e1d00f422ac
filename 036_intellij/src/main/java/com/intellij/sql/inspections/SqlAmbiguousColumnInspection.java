/*
 * Reports unqualified column references that match more than one column of the table type visible
 * from their clause. The visitor finds the enclosing clause and picks the table type: the join or
 * FROM for FROM-clause references, the query's output for ORDER BY (and GROUP BY on MySQL),
 * otherwise the FROM table expression. It counts case-insensitive name matches, split into
 * select-list aliases and plain columns, and applies DB2 and Sybase ORDER BY exemptions. It then
 * builds qualified candidate names and drops those merged by the USING clauses that
 * getAllUsingClauses collects. When more than one candidate remains, the problem lists them;
 * ClickHouse is excluded.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.QNameUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUsingClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlTableTypeBase;
import com.intellij.util.ArrayUtilRt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlAmbiguousColumnInspection extends SqlInspectionBase {

  @NotNull
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                         @NotNull final InspectionManager manager,
                                                         @NotNull final List<ProblemDescriptor> result,
                                                         final boolean onTheFly) {
    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlReferenceExpression(@NotNull SqlReferenceExpression o) {
        if (shouldNotCheckElement(o)) return;
        ObjectKind type = o.getReferenceElementType().getTargetKind();
        // Only references to columns, or of unresolved kind ANY, are checked.
        if (type != SqlDbElementType.ANY && type != ObjectKind.COLUMN) {
          return;
        }

        // A qualified reference such as t.c names its source explicitly and is never reported.
        if (o.getQualifierExpression() != null) {
          return;
        }

        // Finds the innermost ancestor that is a USING clause or a direct child of a query or
        // table expression, i.e. the clause holding the reference.
        PsiElement clause = SyntaxTraverser.psiApi()
          .parents(o)
          .filter(parent -> parent instanceof SqlUsingClause ||
                            parent.getParent() instanceof SqlQueryExpression ||
                            parent.getParent() instanceof SqlTableExpression)
          .first();

        // Names inside USING are the shared join columns themselves, and references outside any
        // such clause have no scope to check.
        if (clause instanceof SqlUsingClause || clause == null) {
          return;
        }

        SqlQueryExpression queryExpression = PsiTreeUtil.getParentOfType(o, SqlQueryExpression.class, true);
        SqlTableExpression tableExpression = queryExpression == null ? null : queryExpression.getTableExpression();
        SqlType queryExpressionType = queryExpression != null ? queryExpression.getSqlType() : null;
        SqlFromClause fromClause = tableExpression == null ? null : tableExpression.getFromClause();
        // Without a FROM clause there is nothing for the name to be ambiguous between.
        if (fromClause == null) return;

        Dbms dbms = myDialect.getDbms();

        SqlTableType tableType;
        if (clause instanceof SqlFromClause) {
          SqlJoinExpression joinExpression = PsiTreeUtil.getParentOfType(o, SqlJoinExpression.class, true);
          // Inside FROM, such as a join's ON condition, the nearest enclosing join's type is used
          // rather than the whole FROM.
          tableType = joinExpression == null ? tableExpression.getSqlType() : joinExpression.getSqlType();
        }
        else if (clause instanceof SqlOrderByClause || clause instanceof SqlGroupByClause && dbms.isMysql()) {
          tableType = queryExpressionType instanceof SqlTableType ? (SqlTableType)queryExpressionType : SqlTableTypeBase.EMPTY_TABLE;
        }
        else {
          tableType = tableExpression.getSqlType();
        }

        String columnName = o.getName();
        int matchingAliases = 0;
        int matchingColumns = 0;
        for (int i = 0, c = tableType.getColumnCount(); i < c; i++) {
          // Passing false makes the comparison case-insensitive, so "ID" matches column "id".
          if (Comparing.strEqual(columnName, tableType.getColumnName(i), false)) {
            if (tableType.getColumnElement(i) instanceof SqlAsExpression) matchingAliases++;
            else matchingColumns++;
          }
        }

        // Zero or one match is not ambiguous.
        if (matchingAliases + matchingColumns <= 1) {
          return;
        }

        if (clause instanceof SqlOrderByClause) {
          // In ORDER BY, DB2 tolerates exactly one alias plus one column of the same name, and
          // Sybase tolerates any number of plain columns as long as no alias matches.
          if (dbms.isDb2() && matchingColumns == 1 && matchingAliases == 1) return;
          if (dbms.isSybase() && matchingAliases == 0) return;
        }

        // Each candidate is "alias.column" when the column's table alias is known, otherwise the
        // qualified name of its source column, or the bare name when no source exists. Sorting
        // keeps the message order stable.
        List<String> names = new ArrayList<>(matchingAliases + matchingColumns);
        for (int i = 0, c = tableType.getColumnCount(); i < c; i++) {
          if (Comparing.strEqual(columnName, tableType.getColumnName(i), false)) {
            String typeAlias = tableType.getColumnTypeAlias(i);
            if (typeAlias != null) {
              names.add(typeAlias + "." + columnName);
            }
            else {
              PsiElement element = tableType.getSourceColumnElement(i);
              names.add(element == null ? columnName : getQualifiedName(element));
            }
          }
        }
        Collections.sort(names);

        // USING merges same-named columns. Candidates built from aliased tables under the USING
        // clause's parent are removed in "alias.column" form, and every element a USING column
        // resolves to is removed by qualified name.
        for (SqlUsingClause usingClause : getAllUsingClauses(tableExpression)) {
          List<SqlReferenceExpression> references = SqlImplUtil.getReferenceList(usingClause.getReferenceList());
          if (references.isEmpty()) continue;
          // Once every candidate has been removed, the remaining USING clauses cannot change the
          // outcome.
          if (names.isEmpty()) break;

          List<SqlAsExpression> toExclude = PsiTreeUtil.getChildrenOfTypeAsList(usingClause.getParent(), SqlAsExpression.class);
          for (SqlAsExpression expression : toExclude) {
            names.remove(expression.getName() + "." + columnName);
          }

          for (SqlReferenceExpression ref : references) {
            for (ResolveResult resolveResult : ref.multiResolve(false)) {
              names.remove(getQualifiedName(resolveResult.getElement()));
            }
          }
        }

        // Survivors are joined with ",\n" into the message, and no quick fix is attached.
        if (names.size() > 1) {
          addDescriptor(myManager.createProblemDescriptor(
            o,
            SqlBundle.message("ambiguous.column.short.reference", StringUtil.join(ArrayUtilRt.toStringArray(names), ",\n")), (LocalQuickFix)null,
            ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
        }
      }
    };
  }

  /**
   * Visits the FROM clause's children and recurses only through join expressions, collecting the
   * USING clauses they contain.
   */
  @NotNull
  private static Collection<SqlUsingClause> getAllUsingClauses(@NotNull SqlTableExpression tableExpression) {
    SqlFromClause fromClause = tableExpression.getFromClause();
    if (fromClause == null) return Collections.emptyList();
    final List<SqlUsingClause> result = new ArrayList<>();
    fromClause.acceptChildren(new SqlVisitor() {
      @Override
      public void visitSqlJoinExpression(@NotNull SqlJoinExpression o) {
        o.acceptChildren(this);
      }

      @Override
      public void visitSqlUsingClause(SqlUsingClause o) {
        result.add(o);
      }
    });
    return result;
  }

  @Override
  protected boolean isDialectIgnored(SqlLanguageDialectEx dialect) {
    return super.isDialectIgnored(dialect) || dialect.getDbms() == Dbms.CLICKHOUSE;
  }

  /**
   * Never returns null. It resolves database objects and SQL definitions through QNameUtil, other
   * named elements by name, and anything else by raw text. The USING removal above matches strings
   * from this same method, so both sides must qualify names identically.
   */
  @NotNull
  public static String getQualifiedName(@Nullable PsiElement element) {
    if (element == null) return "";
    if (element instanceof DbElement) return QNameUtil.getQualifiedName((DbElement)element);
    if (element instanceof SqlDefinition) return QNameUtil.getQualifiedName((SqlDefinition)element);
    if (element instanceof PsiNamedElement) return StringUtil.notNullize(((PsiNamedElement)element).getName());
    return StringUtil.notNullize(element.getText());
  }
}
