package com.intellij.database.dbimport;

import com.intellij.database.Dbms;
import com.intellij.database.DbmsExtension;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.Version;
import com.intellij.database.view.editors.DatabaseEditorContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.database.model.DasObject;
import com.intellij.util.Consumer;

import java.util.ArrayList;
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
  private final String myStringType;
  private final int myLinesPerStatement;
  private final boolean mySupportFastMode;
  private final boolean myUseBatches;
  private final boolean myUseSavepoints;
  private final boolean myUseTransactions;
  private final TypeMerger[] myMergers;

  protected ImportManager(@NotNull Dbms dbms, @Nullable Version version) {
    this(dbms, version, "TEXT", 1, false, true, true, true);
  }

  /**
   * A DBMS's own settings: the type of text columns, rows per INSERT, whether it has a fast mode, runs batches, sets a
   * savepoint before each row and runs in a transaction, and its own types for the kinds of values the mergers stand for.
   */
  protected ImportManager(@NotNull Dbms dbms, @NotNull String stringType, int linesPerStatement, boolean supportFastMode,
                          boolean useBatches, boolean useSavepoints, boolean useTransactions, TypeMerger @NotNull ... mergers) {
    this(dbms, null, stringType, linesPerStatement, supportFastMode, useBatches, useSavepoints, useTransactions, mergers);
  }

  private ImportManager(@NotNull Dbms dbms, @Nullable Version version, @NotNull String stringType, int linesPerStatement,
                        boolean supportFastMode, boolean useBatches, boolean useSavepoints, boolean useTransactions,
                        TypeMerger @NotNull ... mergers) {
    myDbms = dbms;
    myVersion = version;
    myStringType = stringType;
    myLinesPerStatement = linesPerStatement;
    mySupportFastMode = supportFastMode;
    myUseBatches = useBatches;
    myUseSavepoints = useSavepoints;
    myUseTransactions = useTransactions;
    myMergers = mergers;
  }

  /** The import managers of the DBMSs that have their own; the others get the generic one. */
  public static final DbmsExtension<ImportManager> EP = new DbmsExtension<>("com.intellij.database.importManager");

  public static @NotNull ImportManager of(@NotNull Dbms dbms, @Nullable Version version) {
    ImportManager own = EP.forDbms(dbms);
    return own != null ? own : new ImportManager(dbms, version);
  }

  /** A builder for the statements an import runs in the context's database. */
  public static @NotNull DdlBuilder createConfiguredBuilder(@NotNull DatabaseEditorContext context) {
    return DbImplUtil.createBuilderForExec(context.getDialect());
  }

  /** A builder for the statements an import runs in the context's database. */
  protected static @NotNull DdlBuilder createBuilder(@NotNull DatabaseEditorContext context) {
    return createConfiguredBuilder(context);
  }

  /** ALTER the object's kind (TABLE, INDEX) and its qualified name. */
  protected static @NotNull DdlBuilder alter(@NotNull DdlBuilder builder, @NotNull String kind, @NotNull DasObject object) {
    return builder.keyword("ALTER").space().keyword(kind).space().qualifiedRef(object);
  }

  /** For each of the lines, one writer of a parameter per column. */
  protected static @NotNull List<List<Consumer<DdlBuilder>>> getPlaceholders(@NotNull Dbms dbms,
                                                                           @NotNull List<? extends AutoValueDescriptor> columns,
                                                                           int lines) {
    List<List<Consumer<DdlBuilder>>> result = new ArrayList<>(lines);
    for (int line = 0; line < lines; line++) {
      List<Consumer<DdlBuilder>> row = new ArrayList<>(columns.size());
      for (int i = 0; i < columns.size(); i++) row.add(DdlBuilder::placeholder);
      result.add(row);
    }
    return result;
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
    return myUseTransactions;
  }

  public boolean shouldUseBatches() {
    return myUseBatches;
  }

  /** A failed row rolls back to its savepoint, so the rows around it stay in the transaction. */
  public boolean shouldUseSavepoints() {
    return myUseSavepoints;
  }

  /** One row per statement by default, so an error names its row. */
  public int getLinesPerStatement() {
    return myLinesPerStatement;
  }

  /** Whether the DBMS has a fast (unlogged, unchecked) mode switched on for the import. */
  public boolean isSupportFastMode() {
    return mySupportFastMode;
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
    if (INTEGER.matcher(v).matches()) return merger(TypeMerger.Kind.INTEGER, "BIGINT");
    if (DECIMAL.matcher(v).matches()) return merger(TypeMerger.Kind.DECIMAL, "NUMERIC");
    if (BOOLEAN.matcher(v).matches()) return new TypeMerger(TypeMerger.Kind.BOOLEAN, "BOOLEAN");
    if (DATE.matcher(v).matches()) return new TypeMerger(TypeMerger.Kind.DATE, "DATE");
    if (TIMESTAMP.matcher(v).matches()) return new TypeMerger(TypeMerger.Kind.TIMESTAMP, myDbms.isMysql() ? "DATETIME" : "TIMESTAMP");
    return getStringMerger();
  }

  public @NotNull TypeMerger getStringMerger() {
    return new TypeMerger(TypeMerger.Kind.TEXT, myStringType);
  }

  /** The DBMS's own merger for the kind, else the given type. */
  private @NotNull TypeMerger merger(@NotNull TypeMerger.Kind kind, @NotNull String type) {
    for (TypeMerger merger : myMergers) {
      if (merger.getKind() == kind) return merger;
    }
    return new TypeMerger(kind, type);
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
