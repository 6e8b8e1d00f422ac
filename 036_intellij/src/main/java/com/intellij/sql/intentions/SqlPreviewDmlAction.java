/*
 * Turns the UPDATE or DELETE at the caret into a SELECT that shows the rows it would touch, and
 * runs that SELECT in a database console. invoke asks the subclass for the DML instruction and the
 * preview text. It then reuses the console already bound to the file, or lets the user pick a data
 * source and attaches a console for it. perform wraps the query in a request tied to the
 * statement's text range and hands it to that console's data producer. Update lists each target
 * column followed by its new value; Delete lists the target columns and also keeps LIMIT.
 */
package com.intellij.sql.intentions;

import com.intellij.database.console.DatabaseRunners;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.intentions.RunQueryInConsoleIntentionAction;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlDeleteStatement;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlLimitClause;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.sql.psi.SqlSetAssignment;
import com.intellij.sql.psi.SqlSetClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlUpdateStatement;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import gnu.trove.TIntArrayList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

/**
 * Subclasses supply the instruction lookup and the preview text; the console handling and request
 * building here are shared by both.
 */
public abstract class SqlPreviewDmlAction extends SqlBaseElementAtCaretIntentionAction {
  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement at) throws IncorrectOperationException {
    // A null instruction makes the call a no-op, the same test isAvailable uses to offer the
    // intention.
    SqlDmlInstruction target = getInstruction(at);
    if (target == null) return;

    // Null when the instruction has no target expression, so there is nothing to select from.
    String statement = getPreviewStatement(target);
    if (statement == null) return;

    SqlFile file = ObjectUtils.tryCast(at.getContainingFile(), SqlFile.class);
    if (file == null) return;

    // A console already attached to this file's virtual file is reused; only when none is valid is
    // the user asked to choose a data source.
    JdbcConsole console = JdbcConsoleProvider.getValidConsole(project, file.getViewProvider().getVirtualFile());
    if (console != null) {
      perform(editor, statement, target, console);
    } else {
      chooseAndPerform(project, editor, target, statement);
    }
  }

  @Nullable
  protected abstract String getPreviewStatement(SqlDmlInstruction target);

  @Nullable
  protected abstract SqlDmlInstruction getInstruction(@NotNull PsiElement at);

  /**
   * Builds one runner per data source usable for executing the file; the chosen runner attaches a
   * console for that source to the file and performs the preview there. With no runners nothing is
   * shown.
   */
  protected void chooseAndPerform(@NotNull Project project, Editor editor, @NotNull PsiElement at, @NotNull String statement) {
    PsiFile file = at.getContainingFile();
    List<PersistenceConsoleProvider.Runner> runners = DatabaseRunners.getRunners(DbImplUtil.getDataSourcesForExec(file, false, true), project, null, getFamilyName(), s -> {
      JdbcConsole console = JdbcConsoleProvider.attachConsole(project, s, file.getViewProvider().getVirtualFile());
      if (console == null) return;

      perform(editor, statement, at, console);
    });
    if (runners.isEmpty()) return;

    RunQueryInConsoleIntentionAction.chooseAndRunRunners(runners, editor, null);
  }

  /**
   * The range marker follows later edits, so the request reports the statement's current position
   * rather than its position at invoke time.
   */
  protected void perform(Editor editor, @NotNull String statement, @NotNull PsiElement at, @NotNull JdbcConsole console) {
    Document document = console.getDocument();
    RangeMarker marker = document.createRangeMarker(at.getTextRange());
    DataRequest request = new MyRequest(console, statement, editor, marker);
    // The marker is released once the request's promise is processed, whether the query succeeded
    // or failed.
    request.getPromise().onProcessed(__ -> marker.dispose());
    console.getMessageBus().getDataProducer().processRequest(request);
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement at) {
    // Same lookup as invoke, so the intention is offered wherever an instruction is found, even if
    // the preview text later turns out null.
    return getInstruction(at) != null;
  }

  /**
   * When the FROM expression has a table type, names are made unambiguous against the join of the
   * target and FROM types; otherwise only the target type is used. An empty list makes callers
   * select *.
   */
  @NotNull
  private static List<String> getColumnNames(@NotNull Project project, SqlTableType type, SqlLanguageDialectEx dialect, SqlExpression from) {
    SqlTableType ft = from == null ? null : ObjectUtils.tryCast(from.getSqlType(), SqlTableType.class);
    SqlTableType join = ft == null ? null : type.join(ft);
    DatabaseDialectEx databaseDialect = dialect.getDatabaseDialect();
    return join == null ? DbSqlUtil.getUnambiguousColumnNames(project, databaseDialect, type, (t, i) -> false)
                        : DbSqlUtil.getUnambiguousColumnNames(project, databaseDialect, type, join, (t, i) -> false);
  }

  /**
   * Query request bound to the editor and the statement's range; it builds no error navigator and
   * ignores warnings.
   */
  private static class MyRequest extends DataRequest.QueryRequest implements DataRequest.CoupledWithEditor {
    private final Editor myEditor;
    private final RangeMarker myMarker;

    MyRequest(@NotNull DataRequest.Owner dataConsumer, @NotNull String query, @NotNull Editor editor, @NotNull RangeMarker marker) {
      super(dataConsumer, query, DataRequest.newConstraints(), null);
      myEditor = editor;
      myMarker = marker;
    }

    @Override
    public @Nullable Editor getEditor() {
      return myEditor;
    }

    @Override
    public @Nullable TextRange getRange() {
      // Null once the marker is invalidated, for example when the statement's text is deleted.
      return myMarker.isValid() ? TextRange.create(myMarker.getStartOffset(), myMarker.getEndOffset()) : null;
    }

    @Override
    public @Nullable ErrorNavigator onError(@Nullable String error, @Nullable Throwable cause, @Nullable List<DatabaseErrorHandler.Fix> fixes) {
      return null;
    }

    @Override
    public @NotNull DataRequest getRequest() {
      return this;
    }

    @Override
    public void onWarning(@Nullable String warning, @Nullable Runnable fix, JdbcEngine.@NotNull ExecutionConcession concession) {
    }
  }

  public static class Update extends SqlPreviewDmlAction {
    @Override
    public @NotNull String getFamilyName() {
      return SqlBundle.message("preview.update");
    }

    @Override
    @Nullable
    protected String getPreviewStatement(SqlDmlInstruction target) {
      return getStatement(target);
    }

    @Override
    protected @Nullable SqlDmlInstruction getInstruction(@NotNull PsiElement at) {
      return getUpdateInstruction(at);
    }

    @Nullable
    private static SqlDmlInstruction getUpdateInstruction(@NotNull PsiElement e) {
      // Null when the element is not inside an UPDATE statement.
      SqlUpdateStatement update = PsiTreeUtil.getParentOfType(e, SqlUpdateStatement.class);
      return PsiTreeUtil.getChildOfType(update, SqlDmlInstruction.class);
    }

    @Nullable
    private static String getStatement(@NotNull SqlDmlInstruction upd) {
      SqlExpression expression = upd.getTargetExpression();
      if (expression == null) return null;

      StringBuilder res = new StringBuilder();

      SqlTableType type = upd.getTargetType();
      SqlFromClause from = PsiTreeUtil.getChildOfType(upd, SqlFromClause.class);
      SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(upd);
      NamingService namingService = NamingServices.getNamingService(SqlImplUtil.getDbms(upd));

      SqlExpression extra = from == null ? null : from.getFromExpression();
      List<String> names = getColumnNames(upd.getProject(), type, dialect, extra);

      SqlSetClause set = PsiTreeUtil.getChildOfType(upd, SqlSetClause.class);
      List<SqlSetAssignment> assignments = PsiTreeUtil.getChildrenOfTypeAsList(set, SqlSetAssignment.class);
      // Kept parallel to assignments: entry k is the target column index of assignment k, or -1
      // when it matched no column.
      TIntArrayList indices = new TIntArrayList();
      for (SqlSetAssignment assignment : assignments) {
        indices.add(findIdx(assignment.getLValue(), type));
      }

      // The WITH clause belongs to the enclosing statement, not the instruction, so it is read
      // from the parent and copied ahead of the select, letting CTE names in the preview resolve.
      SqlStatement self = PsiTreeUtil.getParentOfType(upd, SqlStatement.class);
      SqlWithClause cte = PsiTreeUtil.getChildOfType(self, SqlWithClause.class);
      if (cte != null) res.append(cte.getText()).append(" ");

      res.append("select ");
      // listStart marks where the select list begins, so leadingComma adds a separator only after
      // the first item.
      int listStart = res.length();
      for (int i = 0; i < names.size(); i++) {
        leadingComma(res, listStart);
        res.append(names.get(i));
        // Each matched assignment's new value is placed right after its column, pairing old and
        // new values side by side.
        appendNewValue(res, listStart, assignments, indices, i, namingService);
      }
      // assignments whose target column could not be matched
      appendNewValue(res, listStart, assignments, indices, -1, namingService);
      // With no known columns, * follows any unmatched new values, e.g. select 1 with its quoted
      // new-column name, then *.
      if (names.isEmpty()) {
        leadingComma(res, listStart);
        res.append("*");
      }

      res.append(" from ");
      // Reset for the FROM list, so the comma before the FROM expression appears only if the
      // target table was written first.
      listStart = res.length();
      // The target is left out when it already resolves into the FROM clause, so the table is not
      // listed twice.
      if (!isInFrom(expression, from)) res.append(expression.getText());
      if (extra != null) {
        leadingComma(res, listStart);
        res.append(extra.getText());
      }

      SqlWhereClause where = PsiTreeUtil.getChildOfType(upd, SqlWhereClause.class);
      if (where != null) res.append(" ").append(where.getText());

      return res.toString();
    }

    /**
     * A target that is not a reference, or that does not resolve, counts as not in FROM and is
     * written out.
     */
    private static boolean isInFrom(SqlExpression expression, SqlFromClause from) {
      ResolveResult rr = expression instanceof SqlReferenceExpression ? ((SqlReferenceExpression)expression).resolveSingle() : null;
      PsiElement resolved = rr == null ? null : rr.getElement();
      if (resolved == null) return false;
      if (PsiTreeUtil.isAncestor(from, resolved, true)) return true;
      if (rr instanceof SqlResolveResult) {
        // The immediate target is checked as well, since the final resolved element may lie
        // outside the FROM clause while the element it was reached through lies inside it.
        PsiElement immediate = ((SqlResolveResult)rr).getImmediateTarget();
        if (immediate != null && PsiTreeUtil.isAncestor(from, immediate, true)) return true;
      }
      return false;
    }

    /**
     * Entry point for tests: finds the UPDATE around the element and builds its preview, or
     * returns null.
     */
    @TestOnly
    @Nullable
    public static String getStatement(@NotNull PsiElement e) {
      SqlDmlInstruction upd = getUpdateInstruction(e);
      return upd == null ? null : getStatement(upd);
    }
  }

  public static class Delete extends SqlPreviewDmlAction {
    @Override
    public @NotNull String getFamilyName() {
      return SqlBundle.message("preview.delete");
    }

    @Override
    @Nullable
    protected String getPreviewStatement(SqlDmlInstruction target) {
      return getStatement(target);
    }

    @Override
    protected @Nullable SqlDmlInstruction getInstruction(@NotNull PsiElement at) {
      return getDeleteInstruction(at);
    }

    @Nullable
    private static SqlDmlInstruction getDeleteInstruction(@NotNull PsiElement e) {
      // Null when the element is not inside a DELETE statement.
      SqlDeleteStatement del = PsiTreeUtil.getParentOfType(e, SqlDeleteStatement.class);
      return PsiTreeUtil.getChildOfType(del, SqlDmlInstruction.class);
    }

    @Nullable
    private static String getStatement(@NotNull SqlDmlInstruction del) {
      SqlExpression expression = del.getTargetExpression();
      if (expression == null) return null;

      StringBuilder res = new StringBuilder();

      SqlTableType type = del.getTargetType();
      SqlFromClause from = PsiTreeUtil.getChildOfType(del, SqlFromClause.class);
      SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(del);

      SqlExpression extra = from == null ? null : from.getFromExpression();
      List<String> names = getColumnNames(del.getProject(), type, dialect, extra);

      SqlStatement self = PsiTreeUtil.getParentOfType(del, SqlStatement.class);
      SqlWithClause cte = PsiTreeUtil.getChildOfType(self, SqlWithClause.class);
      if (cte != null) res.append(cte.getText()).append(" ");

      res.append("select ");
      if (names.isEmpty()) res.append("*");
      else StringUtil.join(names, ", ", res);

      res.append(" from ");
      int listStart = res.length();
      if (!isInFrom(expression, from)) res.append(expression.getText());
      if (extra != null) {
        leadingComma(res, listStart);
        res.append(extra.getText());
      }

      SqlWhereClause where = PsiTreeUtil.getChildOfType(del, SqlWhereClause.class);
      if (where != null) res.append(" ").append(where.getText());

      // LIMIT is copied so the preview returns the same bounded set of rows the DELETE would
      // remove.
      SqlLimitClause limit = PsiTreeUtil.getChildOfType(del, SqlLimitClause.class);
      if (limit != null) res.append(" ").append(limit.getText());

      return res.toString();
    }

    private static boolean isInFrom(SqlExpression expression, SqlFromClause from) {
      // Unlike the Update check, the target expression itself is first tested, non-strictly, for
      // lying inside the FROM clause; only then is its resolved element checked.
      if (PsiTreeUtil.isAncestor(from, expression, false)) return true;
      ResolveResult rr = expression instanceof SqlReferenceExpression ? ((SqlReferenceExpression)expression).resolveSingle() : null;
      PsiElement resolved = rr == null ? null : rr.getElement();
      if (resolved == null) return false;
      if (PsiTreeUtil.isAncestor(from, resolved, true)) return true;
      if (rr instanceof SqlResolveResult) {
        PsiElement immediate = ((SqlResolveResult)rr).getImmediateTarget();
        if (immediate != null && PsiTreeUtil.isAncestor(from, immediate, true)) return true;
      }
      return false;
    }

    /**
     * Entry point for tests: finds the DELETE around the element and builds its preview, or
     * returns null.
     */
    @TestOnly
    @Nullable
    public static String getStatement(@NotNull PsiElement e) {
      SqlDmlInstruction del = getDeleteInstruction(e);
      return del == null ? null : getStatement(del);
    }
  }

  /**
   * Scans all assignments and appends those whose column index equals idx; passing -1 emits the
   * assignments that matched no column. Assignments without a right-hand value are skipped. Each
   * value is aliased as "new " plus the left-hand text, quoted by the naming service of the DBMS.
   */
  private static void appendNewValue(StringBuilder res,
                                     int listStart,
                                     List<SqlSetAssignment> assignments,
                                     TIntArrayList indices,
                                     int idx,
                                     NamingService ns) {
    for (int k = 0; k < indices.size(); ++k) {
      if (indices.get(k) != idx) continue;
      SqlElement value = assignments.get(k).getRValue();
      if (value != null) {
        leadingComma(res, listStart);
        res.append(value.getText()).append(" ").append(ns.enquoteName("new " + assignments.get(k).getLValue().getText()));
      }
    }
  }

  private static void leadingComma(StringBuilder res, int listStart) {
    // Nothing is written yet in the current list, so no separator is needed before its first item.
    if (res.length() != listStart) res.append(", ");
  }

  /**
   * Multi-resolves the assignment's left side and compares each result with the type's column
   * elements by identity, returning the first matching column index. For SET b = 1 where b
   * resolves to the second column, the result is 1. Non-reference left sides and unresolved names
   * give -1.
   */
  private static int findIdx(SqlElement lval, SqlTableType type) {
    SqlReferenceExpression ref = ObjectUtils.tryCast(lval, SqlReferenceExpression.class);
    ResolveResult[] results = ref == null ? ResolveResult.EMPTY_ARRAY : ref.multiResolve(false);
    for (ResolveResult r : results) {
      for (int i = 0, e = type.getColumnCount(); i < e; ++i) {
        if (r.getElement() == type.getColumnElement(i)) return i;
      }
    }
    return -1;
  }
}
