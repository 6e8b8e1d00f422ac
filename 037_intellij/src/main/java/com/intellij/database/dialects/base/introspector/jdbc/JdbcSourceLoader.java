package com.intellij.database.dialects.base.introspector.jdbc;

import com.google.common.collect.Iterables;
import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.PgDialectHelper;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.script.CompositeText;
import com.intellij.database.script.SimpleCompositeText;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ExceptionUtil;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

/**
 * Loads source definitions of objects.
 */
public class JdbcSourceLoader {
  /**
   * Extension point under this id; loadRoutine is protected, so a subclass can replace how routine
   * sources are loaded.
   */
  public static final DbmsExtension<JdbcSourceLoader> EP = new DbmsExtension<>("com.intellij.database.jdbcSourceLoader");
  private static final Logger LOG = Logger.getInstance(JdbcSourceLoader.class);

  /**
   * Loads sources for objects, that need a connection.
   *
   * @param objects     objects
   * @param connection  a connection
   */
  public void loadSources(@NotNull Iterable<BasicModSourceAware> objects, @NotNull DatabaseConnection connection) {
    // Only the first and the latest later exception are kept for the log; the rest are just
    // counted. With three failures, first holds #1, last holds #3 and count is 3.
    Exception first = null, last = null;
    int count = 0;

    // An empty iterable returns here, before the dialect is looked up.
    BasicModSourceAware any = Iterables.getFirst(objects, null);
    if (any == null) return;
    Dbms dbms = connection.getDbms();
    final DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(dbms);
    for (BasicModSourceAware object : objects) {
      try {
        loadSource(dialect, object, connection);
      }
      catch (Exception e) {
        // A failed object has its source cleared, so it does not keep text set before the failure.
        object.setSourceText(null);
        if (first == null) first = e;
        else last = e;
        ++count;
      }
    }

    // One warning per call, not per failure; the "Last exception" part is left out when only one
    // object failed.
    if (count != 0) {
      LOG.warn("Failed to load: " + count + " sources.\n" + "First exception:\n" + ExceptionUtil.getUserStackTrace(first, LOG) +
               (last == null ? "" : "Last exception:\n" + ExceptionUtil.getUserStackTrace(last, LOG)));
    }
  }

  /**
   * Loads the source of a single object.
   *
   * @param dialect    dialect
   * @param object     an object
   * @param connection a connection
   */
  public void loadSource(@NotNull DatabaseDialectEx dialect, @NotNull BasicModSourceAware object, @NotNull DatabaseConnection connection)
    throws Exception {
    ObjectKind k = object.getKind();
    ObjectKind p = DasUtil.getKind(object.getParent());
    boolean wasSet = false;
    // A BODY whose parent is a PACKAGE loads the package body query (body = true), while the
    // PACKAGE object itself loads the specification query.
    if (p == ObjectKind.PACKAGE && k == ObjectKind.BODY) {
      wasSet = loadPackage(dialect, object, connection, true);
    }
    else if (k == ObjectKind.PACKAGE) {
      wasSet = loadPackage(dialect, object, connection, false);
    }
    else if ((p == ObjectKind.SCHEMA || dialect.getDbms().isSybase() && p == ObjectKind.PACKAGE) && k == ObjectKind.ROUTINE) {
      wasSet = loadRoutine(dialect, object, connection);
    }
    else if (p == ObjectKind.SCHEMA && k == ObjectKind.VIEW) {
      wasSet = loadView(dialect, object, connection);
    }
    // Kinds matched by no branch, and loaders that returned false, both end with the source
    // cleared.
    if (!wasSet) {
      object.setSourceText(null);
    }
  }

  private static boolean loadView(@NotNull DatabaseDialectEx dialect, @NotNull BasicModSourceAware object, @NotNull DatabaseConnection connection)
    throws SQLException {
    if (dialect.supportsViewDefinition() && object instanceof DasTable) {
      Dbms dbms = connection.getDbms();
      Pair<String, DbImplUtil.ConcatenationProps> query = dialect.sqlViewDefinition(object);
      // The dialect may return no query for this view, which counts as not loaded.
      if (query == null) return false;
      StringBuilder res = new StringBuilder();
      DbImplUtil.concatStringResults(connection, dbms, 0, query.first, res, query.second);
      if (res.length() == 0) return false;
      applySourceText(object, res, dbms.isMysql() || dbms.isH2() || dbms.isHsqldb() || dbms.isPostgres());
      return true;
    }
    return false;
  }

  /**
   * Load routine source
   *
   * @param dialect    dialect
   * @param object     a routine
   * @param connection a connection
   * @return true if was set to object
   * @throws Exception on error
   */
  protected boolean loadRoutine(@NotNull DatabaseDialectEx dialect, @NotNull BasicModSourceAware object, @NotNull DatabaseConnection connection)
    throws Exception {
    if (dialect.supportsProcedureDefinition() && object instanceof DasRoutine) {
      Dbms dbms = connection.getDbms();
      // MySQL skips the dialect hooks and reads routine_definition from information_schema, with
      // the name and schema quoted as string literals.
      if (dbms.isMysql()) {
        String src = DbImplUtil.concatStringResults(connection, dbms,
                                                    "select routine_definition from information_schema.routines where routine_name = " +
                                                    PgDialectHelper.str(object.getName()) +
                                                    "   and routine_schema = " +
                                                    PgDialectHelper.str(DasUtil.getSchema(object)),
                                                    0, DbImplUtil.ConcatenationProps.NO_CONCAT);
        if (StringUtil.isEmpty(src)) return false;
        applySourceText(object, src, false);
        return true;
      }

      // For other DBMS the dialect's direct loader is tried first, and its definition query is
      // used only when that returns an empty source.
      String source = dialect.tryToLoadProcedureDefinition((DasRoutine)object, connection);
      if (StringUtil.isNotEmpty(source)) {
        applySourceText(object, source, dbms.isHsqldb());
        return true;
      }

      Pair<String, DbImplUtil.ConcatenationProps> query = dialect.sqlProcedureDefinition((DasRoutine)object);
      StringBuilder res = new StringBuilder();
      // The length is taken before the query runs, so an unchanged length after it means no rows
      // were appended; the builder is reassigned because concatStringResults returns the one to
      // use.
      int length = res.length();
      res = DbImplUtil.concatStringResults(connection, dbms, query.first, 0, res, query.second);
      if (res.length() == length) return false;
      applySourceText(object, res, dbms.isHsqldb());
      return true;
    }
    return false;
  }

  /**
   * Load package source from a real database.
   *
   * @param dialect  dialect
   * @param object     a package source
   * @param connection a connection
   * @return true if sources were loaded
   * @throws SQLException on error
   */
  private static boolean loadPackage(DatabaseDialectEx dialect, @NotNull BasicModSourceAware object, @NotNull DatabaseConnection connection, boolean body) throws SQLException {
    // This returns false when the dialect does not report package-definition support, so the queries below
    // only run for dialects that report it.
    if (!dialect.supportsPackageDefinition()) {
      return false;
    }
    Dbms dbms = connection.getDbms();
    Pair<String, DbImplUtil.ConcatenationProps> query = body ? dialect.sqlPackageBodyDefinition(object) : dialect.sqlPackageDefinition(object);
    // The builder starts with "CREATE ", and the length check below treats no appended rows as not
    // loaded instead of storing a bare "CREATE ".
    StringBuilder res = new StringBuilder("CREATE ");
    int length = res.length();
    res = DbImplUtil.concatStringResults(connection, dbms, query.first, 0, res, query.second);
    if (length == res.length()) return false;
    applySourceText(object, res, false);
    return true;
  }

  private static void applySourceText(@NotNull BasicModSourceAware object, CharSequence text, boolean format) {
    // A null or empty text clears the source instead of storing an empty composite text.
    if (text == null || text.length() <= 0) {
      object.setSourceText(null);
    }
    else {
      CompositeText ct = new SimpleCompositeText(text, format ? CompositeText.Kind.DECOMPILED_TEXT : CompositeText.Kind.ORIGINAL_TEXT);
      object.setSourceText(ct);
    }
  }
}
