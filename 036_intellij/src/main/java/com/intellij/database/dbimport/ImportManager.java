package com.intellij.database.dbimport;

import com.intellij.database.Dbms;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.Version;
import com.intellij.database.view.editors.DatabaseEditorContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * How an import talks to one DBMS: the INSERT statement with a parameter per value, the types guessed
 * from text values, the connection settings of a run.
 */
public class ImportManager {
  private static final Pattern INTEGER = Pattern.compile("[-+]?\\d{1,18}");
  private static final Pattern DECIMAL = Pattern.compile("[-+]?(\\d+\\.\\d*|\\.\\d+|\\d+)([eE][-+]?\\d+)?");
  private static final Pattern BOOLEAN = Pattern.compile("(?i)true|false");
  private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
  private static final Pattern TIMESTAMP = Pattern.compile("\\d{4}-\\d{2}-\\d{2}[ T]\\d{2}:\\d{2}(:\\d{2}(\\.\\d+)?)?");

  private final Dbms myDbms;
  private final @Nullable Version myVersion;

  protected ImportManager(@NotNull Dbms dbms, @Nullable Version version) {
    myDbms = dbms;
    myVersion = version;
  }

  public static @NotNull ImportManager of(@NotNull Dbms dbms, @Nullable Version version) {
    return new ImportManager(dbms, version);
  }

  /** A builder for the statements an import runs in the context's database. */
  public static @NotNull DdlBuilder createConfiguredBuilder(@NotNull DatabaseEditorContext context) {
    return DbImplUtil.createBuilderForExec(context.getDialect());
  }

  static @NotNull TypeMerger textMerger(@NotNull TypeMerger a, @NotNull TypeMerger b) {
    return new TypeMerger(TypeMerger.Kind.TEXT, "TEXT");
  }

  public @NotNull Dbms getDbms() {
    return myDbms;
  }

  public @Nullable Version getVersion() {
    return myVersion;
  }

  public boolean shouldUseTransactions() {
    return true;
  }

  public boolean shouldUseBatches() {
    return true;
  }

  /** A failed row rolls back to its savepoint, so the rows around it stay in the transaction. */
  public boolean shouldUseSavepoints() {
    return true;
  }

  /** One row per statement, so an error names its row. */
  public int getLinesPerStatement() {
    return 1;
  }

  /** No DBMS here has a fast (unlogged, unchecked) mode switched on for the import. */
  public boolean isSupportFastMode() {
    return false;
  }

  public @NotNull List<ConnectionStateSwitch> getConnectionStateSwitches(@NotNull ImportInfo info) {
    return Collections.emptyList();
  }

  public @NotNull List<String> getFastModeOnQueries(@NotNull ImportInfo info) {
    return Collections.emptyList();
  }

  public @NotNull List<String> getFastModeOffQueries(@NotNull ImportInfo info) {
    return Collections.emptyList();
  }

  /** The statement that locks the target table for the run, or null where the DBMS has none here. */
  public @Nullable String getLockQuery(@NotNull ImportInfo info) {
    if (myDbms.isPostgres()) {
      return newBuilder(info).keyword("LOCK").space().keyword("TABLE").space()
        .plain(tableText(info)).space().keyword("IN").space().keyword("EXCLUSIVE").space().keyword("MODE").getStatement();
    }
    if (myDbms.isMysql()) {
      return newBuilder(info).keyword("LOCK").space().keyword("TABLES").space().plain(tableText(info)).space().keyword("WRITE").getStatement();
    }
    return null;
  }

  /** INSERT INTO the table's insert columns, with one row of parameters per line. */
  public @NotNull String getInsertStatement(@NotNull ImportInfo info, int lines) {
    List<AutoValueDescriptor> columns = info.getConsumersForInsert();
    DdlBuilder builder = newBuilder(info).keyword("INSERT").space().keyword("INTO").space().plain(tableText(info)).space().symbol("(");
    for (int i = 0; i < columns.size(); i++) {
      if (i > 0) builder.symbol(",").space();
      builder.columnRef(columns.get(i).getName());
    }
    builder.symbol(")").space().keyword("VALUES").space();
    for (int line = 0; line < lines; line++) {
      if (line > 0) builder.symbol(",").space();
      builder.symbol("(");
      for (int i = 0; i < columns.size(); i++) {
        if (i > 0) builder.symbol(",").space();
        builder.placeholder();
      }
      builder.symbol(")");
    }
    return builder.getStatement();
  }

  /** The type of a column holding this text value. */
  public @NotNull TypeMerger getType(@NotNull String value) {
    String v = value.trim();
    if (INTEGER.matcher(v).matches()) return new TypeMerger(TypeMerger.Kind.INTEGER, "BIGINT");
    if (DECIMAL.matcher(v).matches()) return new TypeMerger(TypeMerger.Kind.DECIMAL, "NUMERIC");
    if (BOOLEAN.matcher(v).matches()) return new TypeMerger(TypeMerger.Kind.BOOLEAN, "BOOLEAN");
    if (DATE.matcher(v).matches()) return new TypeMerger(TypeMerger.Kind.DATE, "DATE");
    if (TIMESTAMP.matcher(v).matches()) return new TypeMerger(TypeMerger.Kind.TIMESTAMP, myDbms.isMysql() ? "DATETIME" : "TIMESTAMP");
    return getStringMerger();
  }

  public @NotNull TypeMerger getStringMerger() {
    return new TypeMerger(TypeMerger.Kind.TEXT, "TEXT");
  }

  private static @NotNull DdlBuilder newBuilder(@NotNull ImportInfo info) {
    return createConfiguredBuilder(info.getContext());
  }

  private static @NotNull String tableText(@NotNull ImportInfo info) {
    DasTable table = info.cache().getBasicTable();
    DdlBuilder builder = createConfiguredBuilder(info.getContext());
    return (table != null ? builder.qualifiedRef(table) : builder.identifier(info.getTableName())).getStatement();
  }

  /** A connection setting turned on for the run and back off after it. */
  public interface ConnectionStateSwitch {
    void turnOn(@NotNull com.intellij.database.dataSource.DatabaseConnection connection) throws Exception;

    void turnOff(@NotNull com.intellij.database.dataSource.DatabaseConnection connection);
  }
}
