/*
 * Reports column references in a SELECT list that sit outside any aggregate or analytic function
 * call and resolve to columns with no reference in the query's GROUP BY clause. It is active only
 * for Microsoft and Oracle dialects. For each query expression the visitor collects candidate
 * column references from the select clause and resolves each to its columns. Columns not found in
 * the GROUP BY are reported in one problem per reference. Queries without a GROUP BY are never
 * reported, because no resolved columns are kept for them. The quick fix repeats that resolution
 * when applied and appends the missing names to the end of the GROUP BY text.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasObject;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.intentions.SqlIntroduceTableAliasIntention;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlShouldBeInGroupByInspection extends SqlInspectionBase {
  /**
   * Climbs through enclosing function calls until it reaches the enclosing query. For example, a
   * reference inside UPPER(x) inside SUM(...) returns true on the second step, while a call in an
   * outer query is never reached.
   */
  private static boolean inAggregateFunctionCall(SqlReferenceExpression ref) {
    SqlFunctionCallExpression call = getFunctionCallParent(ref);
    while (call != null) {
      if (isAggregate(call)) return true;
      call = getFunctionCallParent(call);
    }
    return false;
  }

  @Nullable
  private static SqlFunctionCallExpression getFunctionCallParent(@Nullable PsiElement o) {
    // Strict lookup, so the element itself is never returned, and the search stops at the nearest
    // SqlQueryExpression.
    return PsiTreeUtil.getParentOfType(o, SqlFunctionCallExpression.class, true, SqlQueryExpression.class);
  }

  private static boolean isAggregate(@Nullable SqlFunctionCallExpression call) {
    if (call == null) return false;
    SqlFunctionDefinition definition = ObjectUtils.tryCast(call.getFunctionDefinition(), SqlFunctionDefinition.class);
    if (definition == null) return false;
    // Analytic functions count the same as aggregates; a missing attribute is not equal to "true",
    // so the call is not treated as aggregate.
    return "true".equals(definition.getDialectAttribute("analytic")) || "true".equals(definition.getDialectAttribute("aggregate"));
  }

  @Override
  protected SqlInspectionBase.SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                                           @NotNull InspectionManager manager,
                                                                           @NotNull List<ProblemDescriptor> result,
                                                                           boolean onTheFly) {
    Dbms dbms = dialect.getDbms();
    // For any other DBMS no visitor is created, so nothing is reported.
    if (!dbms.isMicrosoft() && !dbms.isOracle()) return null;

    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlQueryExpression(SqlQueryExpression o) {
        super.visitSqlQueryExpression(o);
        for (SqlReferenceExpression ref : getNonAggregateColumnRefs(o)) {
          JBIterable<CharSequence> names =
            getResolvesNotInGroupBy(ref, o).transform(element -> getResolvedColumnName(myDialect.getDatabaseDialect(), ref, element));
          // Zero means every resolved column already appears in the GROUP BY, or the query has no
          // GROUP BY at all.
          int size = names.size();
          if (size == 0) continue;
          String strNames = StringUtil.join(names, ", ");
          // With two missing columns the names are joined as "a, b" and the plural message key is
          // chosen.
          addDescriptor(
            myManager.createProblemDescriptor(
              ref, SqlBundle.message(size == 1 ? "column.should.be.in.group.by" : "columns.should.be.in.group.by", strNames),
              new AddToGroupByQuickFix(),
              ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly
            ));
        }
      }
    };
  }

  @NotNull
  private static JBIterable<SqlReferenceExpression> getNonAggregateColumnRefs(@NotNull SqlQueryExpression o) {
    SqlSelectClause selectClause = o.getSelectClause();
    if (selectClause == null) return JBIterable.empty();
    // Columns of the resolved table are the alias list of an aliased expression, the DasObject's
    // columns, or empty; they are consulted only for correlated subqueries.
    PsiElement table = SqlIntroduceTableAliasIntention.Companion.resolveTable(o.getTableExpression());
    List<? extends PsiElement> columns = table instanceof SqlAsExpression ?
                                         ((SqlAsExpression)table).getColumnAliasList() :
                                         table instanceof DasObject ?
                                         (List<? extends PsiElement>)DasUtil.getColumns((DasObject)table).filter(PsiElement.class).toList() :
                                         ContainerUtil.<PsiElement>emptyList();
    // Traversal does not descend into reference expressions, so the qualifier inside a reference
    // like t.col is not visited on its own; only column references outside aggregate calls remain.
    return SqlImplUtil.sqlTraverser(selectClause)
      .expand(Conditions.notInstanceOf(SqlReferenceExpression.class))
      .filter(SqlReferenceExpression.class)
      .filter(e -> e.getNode().getElementType() == SqlCompositeElementTypes.SQL_COLUMN_REFERENCE && !inAggregateFunctionCall(e))
      .filter(e -> shouldHighlight(table, columns, e));
  }

  private static boolean shouldHighlight(PsiElement table, List<? extends PsiElement> columns, SqlReferenceExpression e) {
    // The nearest clause up to the statement decides: a reference in a subquery's WHERE clause has
    // a WHERE clause as context and is skipped.
    SqlClause clause = PsiTreeUtil.getContextOfType(e, SqlClause.class, true, SqlStatement.class);
    if (clause != null && !(clause instanceof SqlSelectClause)) return false;

    // No enclosing parenthesized result-set expression means a plain select item, which is always
    // a candidate.
    SqlResultSetExpression expression = findExpression(e);
    if (expression == null) return true;

    // in a correlated subquery only references to the outer table's columns count
    if (SqlIntroduceTableAliasIntention.Companion.isCorrelatedQuery(expression, table)) return columns.contains(e.resolve());

    // a subquery selecting from an aliased expression is not highlighted
    if (expression instanceof SqlQueryExpression) {
      SqlTableExpression tableExpression = ((SqlQueryExpression)expression).getTableExpression();
      SqlFromClause fromClause = tableExpression == null ? null : tableExpression.getFromClause();
      if (fromClause != null && fromClause.getFromExpression() instanceof SqlAsExpression) return false;
    }

    return true;
  }

  @Nullable
  private static SqlResultSetExpression findExpression(SqlReferenceExpression e) {
    // Takes the nearest parenthesized context and returns the listed result-set expression that
    // strictly contains the reference.
    SqlParenthesizedExpression parenthesized = PsiTreeUtil.getContextOfType(e, SqlParenthesizedExpression.class);
    if (parenthesized == null) return null;
    for (SqlExpression expression : parenthesized.getExpressionList()) {
      if (expression instanceof SqlResultSetExpression && PsiTreeUtil.isAncestor(expression, e, true)) return (SqlResultSetExpression)expression;
    }
    return null;
  }

  @NotNull
  private static JBIterable<PsiElement> getResolvesNotInGroupBy(@NotNull SqlReferenceExpression ref, @Nullable SqlQueryExpression o) {
    // Extracts the GROUP BY of the query's table expression; a missing query or table expression
    // yields null and so an empty result.
    return getResolvesNotInGroupBy(ref, o != null && o.getTableExpression() != null ? o.getTableExpression().getGroupByClause() : null);
  }

  @NotNull
  private static JBIterable<PsiElement> getResolvesNotInGroupBy(@NotNull SqlReferenceExpression ref, @Nullable SqlGroupByClause groupByClause) {
    if (groupByClause == null) return JBIterable.empty();
    // A resolved column is kept only when a reference search limited to the GROUP BY text finds
    // nothing.
    return JBIterable.from(DbSqlUtil.resolveToColumnList(ref))
      .filter(element -> ReferencesSearch.search(element, new LocalSearchScope(groupByClause)).findFirst() == null);
  }

  @SuppressWarnings("NullableProblems")
  @NotNull
  private static String getResolvedColumnName(@NotNull DatabaseDialectEx dialect, @NotNull SqlReferenceExpression ref, @NotNull PsiElement resolved) {
    SqlTableType type = ObjectUtils.tryCast(ref.getSqlType(), SqlTableType.class);
    SqlLanguageDialectEx sqlDialect = SqlImplUtil.getSqlDialectSafe(ref);
    // The qualified form is built only when the reference has a table type and does not itself
    // point at the resolved column. The column is then looked up by identity among the type's
    // columns.
    if (type != null && !ref.getReference().isReferenceTo(resolved)) {
      for (int i = 0; i < type.getColumnCount(); i++) {
        if (type.getColumnElement(i) == resolved) {
          // The builder quotes names as the target dialect requires. With type alias t and column
          // x the text is roughly t.x.
          DdlBuilder builder = new DdlBuilder(new StringBuilder()).configureBuilder(ref.getProject(), sqlDialect).withDialect(dialect);
          String name = StringUtil.notNullize(type.getColumnName(i));
          String typeAlias = type.getColumnTypeAlias(i);
          // Without a type alias there is nothing to qualify with, so the plain column name is
          // used.
          return typeAlias == null ? builder.columnRef(name).getStatement() : builder.columnRef(typeAlias).symbol(".").columnRef(name).getStatement();
        }
      }
      // The resolved element is not one of the type's columns, so the reference's own text is
      // used.
      return ref.getReference().getCanonicalText();
    }
    return ref.getReference().getCanonicalText();
  }

  @NotNull
  private static Iterable<CharSequence> nameElements(@NotNull SqlTableExpression tableExpression,
                                                     @NotNull SqlReferenceExpression ref,
                                                     @NotNull JBIterable<PsiElement> elements) {
    // Names the columns for insertion into GROUP BY, preferring names the database utility reports
    // as unambiguous within the table expression.
    DatabaseDialectEx dialect = SqlImplUtil.getSqlDialectSafe(ref).getDatabaseDialect();
    SqlTableType partType = ObjectUtils.tryCast(ref.getSqlType(), SqlTableType.class);
    if (partType != null) {
      List<String> columnNames =
        DbSqlUtil.getUnambiguousColumnNames(ref.getProject(), dialect, partType, tableExpression.getSqlType(), null);
      // Walks the type's columns in index order while stepping through the elements. This only
      // matches elements given in the same order as the columns; an element out of order is
      // skipped. Index i of columnNames is paired with column i of the type.
      List<CharSequence> filtered = new ArrayList<>(elements.size());
      Iterator<PsiElement> it = elements.iterator();
      // Requires a non-empty iterable; applyFix checks this before calling.
      PsiElement cur = it.next();
      for (int i = 0; i < columnNames.size(); i++) {
        if (partType.getColumnElement(i) == cur) {
          filtered.add(columnNames.get(i));
          if (!it.hasNext()) break;
          cur = it.next();
        }
      }
      return filtered;
    }

    // Without a table type, names are formed the same way as in the problem message.
    return elements.transform(element -> getResolvedColumnName(dialect, ref, element));
  }

  /**
   * Appends the columns missing from GROUP BY as text, separated by commas.
   */
  private static class AddToGroupByQuickFix implements LocalQuickFix {
    @NotNull
    @Override
    public String getName() {
      return SqlBundle.message("quickfix.name.add.to.group.by");
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SqlBundle.message("sql.inspections.group.name");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
      // If the element is not a reference, no query is found and the fix returns at the GROUP BY
      // check.
      SqlReferenceExpression ref = ObjectUtils.tryCast(descriptor.getPsiElement(), SqlReferenceExpression.class);
      SqlQueryExpression o = PsiTreeUtil.getParentOfType(ref, SqlQueryExpression.class);
      SqlTableExpression tableExpression = o != null ? o.getTableExpression() : null;
      SqlGroupByClause groupByClause = tableExpression != null ? tableExpression.getGroupByClause() : null;
      if (groupByClause == null) return;

      PsiDocumentManager instance = PsiDocumentManager.getInstance(project);
      PsiFile file = ref.getContainingFile();
      Document document = instance.getDocument(file);
      if (document == null) return;

      // Text is inserted right after the clause, so anything following it stays in place.
      int end = groupByClause.getTextRange().getEndOffset();
      PsiElement last = groupByClause.getLastChild();
      // A comma is needed unless the clause ends with GROUP, BY or an error element. For example,
      // "GROUP BY a" becomes "GROUP BY a, b", while "GROUP BY" becomes "GROUP BY b".
      boolean needComma = true;
      if (last == null) {
        needComma = false;
      }
      else {
        IElementType type = last.getNode().getElementType();
        if (type == TokenType.ERROR_ELEMENT || type == SqlCommonKeywords.SQL_GROUP || type == SqlCommonKeywords.SQL_BY) {
          needComma = false;
        }
      }

      // Resolution is recomputed at fix time, and an empty result returns early, which also keeps
      // nameElements from calling next on an empty iterator.
      JBIterable<PsiElement> elements = getResolvesNotInGroupBy(ref, o);
      if (elements.isEmpty()) return;
      Iterable<CharSequence> names = nameElements(tableExpression, ref, elements);

      // The edit goes to the document text rather than the PSI tree, after the separator decided
      // above.
      document.insertString(end, (needComma ? "," : "") + " " + StringUtil.join(names, ", "));
    }
  }
}
