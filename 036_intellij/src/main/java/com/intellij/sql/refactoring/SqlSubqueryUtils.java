/*
 * Helpers for the extract-CTE refactoring that work on the SQL PSI tree. They find the query
 * around the caret or an element, and the WITH query that owns it. They remove a CTE definition
 * and rebuild parenthesized or aliased copies of a query by parsing a generated "select * from"
 * statement. They also start the in-place CTE introducer inside a write command with postprocess
 * formatting disabled. Most lookups return null when no suitable ancestor exists, and callers must
 * handle that.
 */
package com.intellij.sql.refactoring;

import com.intellij.database.Dbms;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlNAryExpression;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.SqlWithQueryExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlInsertDmlInstructionImpl;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlSubqueryUtils {
  /**
   * Non-strict search, so the leaf at the caret counts too; if findElementAt returns null, the
   * loop never runs and the result is null.
   */
  public static SqlExpression smartFindQuery(Editor editor, PsiFile file) {
    return findCteAbleParent(
      file.findElementAt(editor.getCaretModel().getOffset()),
      false
    );
  }

  @Nullable
  public static SqlExpression findCteAbleParent(@Nullable PsiElement el, boolean strict) {
    if (strict && el != null) {
      el = el.getParent();
    }

    while (el != null) {
      if (el instanceof SqlResultSetExpression && !(el instanceof SqlNAryExpression)) {
        return (SqlExpression)el;
      }

      el = el.getParent();
    }
    return null;
  }

  public static SqlWithClause extractWithClause(PsiElement query) {
    final SqlWithQueryExpression withQuery = ObjectUtils.tryCast(query, SqlWithQueryExpression.class);
    // Null for anything that is not a WITH query, including null input.
    return withQuery != null ? withQuery.getWithClause() : null;
  }

  /**
   * Precondition (asserted): q sits in a WITH clause whose parent is a WITH query. Returns the
   * expression that now stands for the whole query, which is a new element only in the last case.
   */
  public static SqlExpression removeCteDefinition(SqlNamedQueryDefinitionImpl q) {
    final SqlWithClause with = ObjectUtils.tryCast(q.getParent(), SqlWithClause.class);
    assert with != null;
    final SqlWithQueryExpression withEx = ObjectUtils.tryCast(with.getParent(), SqlWithQueryExpression.class);
    assert withEx != null;

    SqlNamedQueryDefinitionImpl sibling = PsiTreeUtil.getNextSiblingOfType(q, SqlNamedQueryDefinitionImpl.class);
    if (sibling != null) {
      // not the last CTE definition -> remove the definition together with everything up to the next one
      with.deleteChildRange(q, sibling.getPrevSibling());
      return withEx;
    }

    sibling = PsiTreeUtil.getPrevSiblingOfType(q, SqlNamedQueryDefinitionImpl.class);
    if (sibling != null) {
      // removing last cte definition
      // with a, b as (...) select ... from a, b, <-- removing 'b' here
      // we have to delete the previous comma to keep the query valid
      with.deleteChildRange(sibling.getNextSibling(), q);
      return withEx;
    }

    // q was the only definition, so the whole WITH wrapper is dropped and only its main query is
    // kept.
    final SqlExpression query = withEx.getExpression();
    if (query == null) {
      // no main query behind 'with' -> leave it as it is
      return withEx;
    }

    // The main query is added next to the WITH query before that is deleted; the element returned
    // by addAfter is the one left in the tree, so that is what callers get.
    final SqlExpression replaced = (SqlExpression)withEx.getParent().addAfter(query, withEx);
    withEx.delete();
    return replaced;
  }

  public static SqlExpression findEnclosingQueryWithContext(PsiElement el) {
    if (el == null) {
      return null;
    }

    // When el is the main query of a WITH query, the search starts from the WITH query so that its
    // CTEs count as context; an element elsewhere under the WITH query is rejected.
    SqlWithQueryExpression withEx = ObjectUtils.tryCast(el.getParent(), SqlWithQueryExpression.class);
    if (withEx != null) {
      if (withEx.getExpression() != el) {
        // we're actually in 'with' context -> not relevant for us
        return null;
      }

      el = el.getParent();
    }

    // Strict, so the search starts above el; when el was moved to the WITH query, that WITH query
    // itself is skipped.
    final SqlExpression ex = findCteAbleParent(el, true);

    // A nearest enclosing query that is itself a WITH query gives null.
    if (ex != null && ObjectUtils.tryCast(ex, SqlWithQueryExpression.class) == null) {
      PsiElement parent = ex.getParent();

      // When ex is the body of a CTE definition, the owning WITH query is used as the context
      // instead.
      if (parent instanceof SqlNamedQueryDefinitionImpl) {
        final PsiElement possibleWithClause = parent.getParent();
        if (possibleWithClause instanceof SqlWithClause) {
          parent = possibleWithClause.getParent();
        }
      }

      withEx = ObjectUtils.tryCast(parent, SqlWithQueryExpression.class);
      return withEx != null ? withEx : ex;
    }

    return null;
  }

  public static SqlParenthesizedExpression parenthesized(@NotNull SqlExpression q) {
    if (q instanceof SqlParenthesizedExpression) {
      return (SqlParenthesizedExpression)q;
    }

    // build 'select * from (q)' and take the parenthesized expression out of it
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(q);
    DdlBuilder ddl = createSelectStarFromBuilder(q, dialect);
    // check is the length of "select * from ", the offset where the opening parenthesis starts;
    // the assert confirms the found element is the wrapper and not a parenthesized expression
    // inside q.
    final int check = ddl.length();
    ddl.symbol("(").plain(q.getText()).symbol(")");
    PsiElement el = SqlPsiElementFactory.createStatementFromText(ddl.getStatement(), dialect, q.getProject(), q);
    final SqlParenthesizedExpression res = PsiTreeUtil.findChildOfType(el, SqlParenthesizedExpression.class);
    assert res != null && res.getTextRange().getStartOffset() == check;
    return res;
  }

  public static SqlAsExpression aliased(@NotNull SqlExpression q, @NotNull String alias) {
    // build 'select * from (q) alias' and take the aliased expression out of it
    final boolean appendParentheses = !(q instanceof SqlParenthesizedExpression);
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(q);
    DdlBuilder ddl = createSelectStarFromBuilder(q, dialect);
    final int check = ddl.length();

    if (appendParentheses) {
      ddl.symbol("(");
    }
    ddl.plain(q.getText());
    if (appendParentheses) {
      ddl.symbol(")");
    }
    ddl.space().alias(alias);

    PsiElement el = SqlPsiElementFactory.createStatementFromText(ddl.getStatement(), dialect, q.getProject(), q);
    final SqlAsExpression res = PsiTreeUtil.findChildOfType(el, SqlAsExpression.class);
    assert res != null && res.getTextRange().getStartOffset() == check;
    return res;
  }

  @NotNull
  private static DdlBuilder createSelectStarFromBuilder(@NotNull SqlExpression q, @NotNull SqlLanguageDialectEx dialect) {
    // Uses the project's code style and the dialect, so keyword casing and quoting follow the file
    // being edited.
    final DdlBuilder ddl = new DdlBuilder().applyCodeStyle(q.getProject(), dialect).withDialect(dialect.getDatabaseDialect());
    ddl.keyword("select").space().symbol("*").space().keyword("from").space();
    return ddl;
  }

  public static boolean isSubquery(SqlExpression query, SqlExpression el) {
    // Strict ancestry: an expression is not a subquery of itself, and a null query always gives
    // false.
    return query != null && PsiTreeUtil.isAncestor(query, el, true);
  }

  public static void extractCte(Project project, Editor editor, PsiFile file, SqlExpression subquery, SqlExpression query) {
    // Postprocess formatting is disabled for the whole write command, and the command runs with
    // the file passed in so the change can be undone as one step.
    PostprocessReformattingAspect.getInstance(project).disablePostprocessFormattingInside(() -> {
      WriteCommandAction.runWriteCommandAction(project, SqlBundle.message("command.name.extract.cte"), "Extract CTE", () -> {
        new SqlCteInplaceIntroducer(
          project,
          editor,
          fixCteSubquery(subquery),
          fixCteContext(query),
          file.getFileType()
        ).startInplaceIntroduceTemplate();
      }, file);
    });
  }

  @NotNull
  private static SqlExpression fixCteSubquery(@NotNull SqlExpression subquery) {
    PsiElement parent;
    // Climbs through n-ary parents so that the whole set operation is extracted: from the first
    // select of "select 1 union select 2", the union is taken.
    while ((parent = subquery.getParent()) instanceof SqlNAryExpression) {
      subquery = (SqlExpression)parent;
    }
    return subquery;
  }

  @NotNull
  private static PsiElement fixCteContext(@NotNull SqlExpression context) {
    PsiElement ctx = context;

    final PsiElement parent = context.getParent();
    // For an INSERT, the context is moved up one more level, above the INSERT instruction.
    if (parent instanceof SqlInsertDmlInstructionImpl) {
      ctx = parent.getParent();
    }

    // For Microsoft dialects the context climbs to the nearest statement or WITH query; if none is
    // found, the original context is used.
    if (SqlImplUtil.getSqlDialectSafe(context).getDbms().isMicrosoft()) {
      // walk up to the enclosing statement or 'with' query
      while (ctx != null && !(ctx instanceof SqlStatement) && !(ctx instanceof SqlWithQueryExpression)) {
        ctx = ctx.getParent();
      }
    }

    return ctx == null ? context : ctx;
  }

  public static SqlExpression expanded(SqlExpression query) {
    // Unwraps only one level of parentheses.
    return query.getParent() instanceof SqlParenthesizedExpression ? (SqlExpression)query.getParent() : query;
  }

  public static SqlExpression expandedToAlias(SqlExpression query) {
    final SqlExpression expandedExpression = expanded(query);
    final PsiElement parent = expandedExpression.getParent();
    return parent instanceof SqlAsExpression ? (SqlAsExpression)parent : expandedExpression;
  }

  /**
   * False only when the subquery, with its parentheses, carries an alias with a column alias list,
   * as in "(select 1) t(x)", and the dialect is Microsoft or MySQL.
   */
  public static boolean canExtractWithoutContextLoss(SqlExpression subquery) {
    subquery = expanded(subquery);
    PsiElement parent = subquery.getParent();
    if (!(parent instanceof SqlAsExpression)) {
      return true;
    }

    if (((SqlAsExpression)parent).getColumnAliasList().isEmpty()) {
      return true;
    }

    final SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(subquery);
    Dbms dbms = dialect.getDbms();
    return !dbms.isMicrosoft() && !dbms.isMysql();
  }

  public static boolean isCTESupported(@NotNull PsiFile file) {
    // Decided by the file's dialect, so the result can change with the dialect chosen for the
    // file.
    return SqlImplUtil.getSqlDialectSafe(file).getDatabaseDialect().supportsCommonTableExpression();
  }
}
