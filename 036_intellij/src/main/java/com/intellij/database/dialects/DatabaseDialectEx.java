package com.intellij.database.dialects;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbTable;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.SearchPath;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import com.intellij.util.Consumer;

/**
 * What the core asks of a database system's dialect: the names' casing and quoting, the DDL it writes, the queries
 * that read objects' definitions, the search path. A definition is read only where its {@code supports...} says so.
 */
public abstract class DatabaseDialectEx implements DatabaseDialect, CasingProvider {
  public abstract @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context);

  public abstract String quoteIdentifier(String identifier, boolean force, boolean orig, @NotNull Casing casing);

  /** Writes the name of the object, qualified as the context needs. */
  public abstract DdlBuilder qualifiedIdentifier(DdlBuilder builder, @NotNull String id, @Nullable DasObject context, @NotNull DasObject root);

  public abstract @NotNull String getTypeName(@NotNull DataType dataType);

  public abstract String getBinaryLiteralString(byte @NotNull [] binaryData);

  /** Whether this dialect and the other one read and write the same SQL. */
  public abstract boolean similarTo(@NotNull DatabaseDialect another);

  /** Whether running the statement changes what introspection shows (DDL). */
  public abstract boolean triggersIntrospection(@NotNull PsiElement element);

  public abstract DdlBuilder sqlCreateView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String body);

  public abstract @NotNull DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DasTable view, boolean cascade);

  public abstract @NotNull DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine proc);

  public abstract @NotNull DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DasObject sequence, boolean checkExistence);

  public abstract boolean supportsSystemViewDefinition();

  /** Whether the alias may be written without quotes (after {@code AS} where {@code afterAs}). */
  public abstract boolean canUnquoteAlias(@NotNull String alias, boolean afterAs);

  /** An INSERT of the values (each writes one value) into the columns of the table; all its columns where none are named. */
  public abstract @NotNull DdlBuilder sqlInsertInto(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull List<String> columns,
                                                    @NotNull List<Consumer<DdlBuilder>> values);

  /** Whether an INSERT may give no values at all ({@code DEFAULT VALUES}). */
  public abstract boolean supportsInsertDefaultValues();

  /** Whether an INSERT may give {@code DEFAULT} for a generated column. */
  public abstract boolean supportsInsertDefaultIntoAutoVal();

  public abstract boolean supportsInsertInto();

  /** The type's name as this dialect writes it, with the length, precision and scale put in where it takes them. */
  public abstract @NotNull String getTypeWithSubstitution(@NotNull String type, int len, int precision, int scale);

  /** The JDBC type ({@link java.sql.Types}) of a column of the native type. */
  public abstract int getJavaTypeForNativeType(@NotNull String nativeColumnTypeName);

  public abstract @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlTableDefinition(@NotNull DasObject element);

  public abstract @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlSynonymDefinition(@NotNull DasObject element);

  /** Whether a call may take {@code t.*} as an argument. */
  public abstract boolean supportsQualifiedAsteriskInCalls();

  /** Writes the routine's prototype: its name and parameters ({@code counted}: numbered where unnamed), the result too where {@code includeResult}. */
  public abstract @NotNull DdlBuilder sqlDefinePrototype(@NotNull DdlBuilder builder, @NotNull DasRoutine routine, boolean counted,
                                                         boolean includeResult);

  /** The statement that sets the search path back to the session's default; none where there is none. */
  public abstract @Nullable String sqlResetSearchPath();

  /** Where the dialect compares a text column with LIKE rather than '=' (in a select, or in an update too): nowhere here. */
  /** The SQL type of a database element where the DBMS types it its own way; null for the common rules. */
  public @Nullable com.intellij.sql.psi.SqlType getSqlType(@NotNull PsiElement place, @NotNull com.intellij.database.psi.DbElement element) {
    return null;
  }

  /** The data type that a plain user-defined type (an alias of a type) stands for; null where the DBMS tells none. */
  public @Nullable DataType convertUDTToDataType(@NotNull com.intellij.database.model.DasUserDefinedType type) {
    return null;
  }

  public @NotNull LikeSupport getLikeSupport(@Nullable Version version) {
    return LikeSupport.SELECT_ONLY;
  }

  public enum LikeSupport {
    NONE, SELECT_ONLY, ALWAYS;

    public boolean isSupported(boolean inUpdate) {
      return this == ALWAYS || this == SELECT_ONLY && !inUpdate;
    }
  }

  public boolean supportsViewDefinition() {
    return false;
  }

  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    throw new UnsupportedOperationException(getDisplayName() + " reads no view definitions");
  }

  public boolean supportsProcedureDefinition() {
    return false;
  }

  public Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    throw new UnsupportedOperationException(getDisplayName() + " reads no routine definitions");
  }

  public abstract @NotNull String tryToLoadProcedureDefinition(@NotNull DasRoutine proc, @NotNull DatabaseConnection connection) throws Exception;

  public abstract boolean supportsPackageDefinition();

  public abstract @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlPackageDefinition(@NotNull DasObject element);

  public abstract @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlPackageBodyDefinition(@NotNull DasObject element);

  public abstract boolean supportsSequenceDefinition();

  public abstract @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlSequenceDefinition(@NotNull DasObject element);

  public abstract boolean supportsSynonymDefinition();

  public abstract @NotNull String tryToLoadSynonymDefinition(DasTable tableElement, DatabaseConnection connection) throws Exception;

  public abstract boolean supportsTableDefinition();

  public abstract @NotNull String tryToLoadTableDefinition(@NotNull DasTable table, @NotNull DatabaseConnection connection) throws Exception;

  public abstract boolean supportsTableInfo();

  public abstract @NotNull Map<String, Object> tryToLoadTableInfo(@NotNull DbTable element, @NotNull DatabaseConnection connection) throws Exception;

  public abstract boolean supportsLoadDatabaseList();

  public abstract @NotNull List<String> tryToLoadDatabaseList(@NotNull DatabaseConnection connection) throws Exception;

  public abstract boolean supportsSearchPath();

  /** The kind of object the search path names (a schema, or a database); none where the dialect has no search path. */
  public abstract @Nullable ObjectKind getSearchPathObjectKind();

  public abstract SearchPath tryToLoadSearchPath(@NotNull DasDataSource system, @NotNull DatabaseConnection connection) throws SQLException;

  /** The statement that makes the path current; none where it cannot be set. */
  public abstract @Nullable String sqlSetSearchPath(@NotNull SearchPath path);

  public abstract boolean hasRowId(@Nullable Version version);

  /** Whether the row id a query adds is kept out of the grid. */
  public boolean hideRowId() {
    return true;
  }

  /** Whether the table's rows are read in two queries (the keys, then the rows). */
  public boolean isTwoPhaseSelect(@NotNull DasTable table) {
    return false;
  }
}
