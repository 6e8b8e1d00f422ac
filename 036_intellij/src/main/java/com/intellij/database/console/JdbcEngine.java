package com.intellij.database.console;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.DmlMutationContext;
import com.intellij.database.datagrid.mutating.QueryData;
import com.intellij.database.datagrid.mutating.RowMutation;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.run.ReservedCellValue;
import com.intellij.database.remote.jdbc.RemoteResultSetMetaData;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ExceptionUtil;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * The console's engine over JDBC: the columns of a result, the messages of a failure, the statements that a grid's
 * pending changes make, and the leave a console request is given to go on past a warning.
 */
public class JdbcEngine {
  /** What a request is allowed to do that would otherwise stop it with a warning. */
  public enum ExecutionConcession {
    /** A statement with side effects runs on a read-only data source. */
    SIDE_EFFECTS_IN_RO_MODE
  }

  /** A warning that the engine reports as a failure; the session's log shows its own message only. */
  /** An update that could not be told safe was rolled back; its message tells which and why. */
  public static class UnsafeUpdateRolledBackException extends Exception {
    public UnsafeUpdateRolledBackException(@Nls @NotNull String message) {
      super(message);
    }
  }

  public static class EngineWarningException extends Exception {
    private final String myLogMessage;

    public EngineWarningException(@Nls @NotNull String message, @NotNull String logMessage) {
      super(message);
      myLogMessage = logMessage;
    }

    public @NotNull String getLogMessage() {
      return myLogMessage;
    }
  }

  /** The names of an import's target columns, in their order. */
  public static @NotNull java.util.List<String> getColumnNamesForInsert(@NotNull java.util.List<? extends com.intellij.database.datagrid.AutoValueDescriptor> columns,
                                                                        @NotNull com.intellij.database.Dbms dbms) {
    java.util.List<String> names = new java.util.ArrayList<>(columns.size());
    for (com.intellij.database.datagrid.AutoValueDescriptor column : columns) names.add(column.getName());
    return names;
  }

  /** Whether the data source connects through the jTDS driver (SQL Server's and Sybase's open driver). */
  public static boolean isJTds(@NotNull LocalDataSource dataSource) {
    DatabaseDriver driver = dataSource.getDatabaseDriver();
    return "net.sourceforge.jtds.jdbc.Driver".equals(dataSource.getDriverClass()) ||
           driver != null && ("sqlserver.jtds".equals(driver.getId()) || "net.sourceforge.jtds.jdbc.Driver".equals(driver.getDriverClass()));
  }

  public static @Nls @NotNull String getErrorMessage(@NotNull Throwable t, @Nullable LocalDataSource dataSource) {
    return getErrorMessage(t, dataSource, null);
  }

  /** The message for a failure, told by the data source's database system, with its fixes handed to fixes. */
  public static @Nls @NotNull String getErrorMessage(@NotNull Throwable t,
                                                     @Nullable LocalDataSource dataSource,
                                                     @Nullable Consumer<? super DatabaseErrorHandler.Fix> fixes) {
    if (dataSource != null) return DatabaseConnectionManager.getSpecialMessage(t, dataSource, fixes);
    return JdbcUtil.getLongMessage(ExceptionUtil.getRootCause(t));
  }

  /** The columns of a result, numbered from 0, as its metadata tells them. */
  public static DataConsumer.Column @NotNull [] getColumnDescriptors(@NotNull RemoteResultSet resultSet, @NotNull Dbms dbms)
    throws Exception {
    RemoteResultSetMetaData metaData = resultSet.getMetaData();
    int count = metaData.getColumnCount();
    DataConsumer.Column[] columns = new DataConsumer.Column[count];
    for (int i = 1; i <= count; i++) {
      String label = metaData.getColumnLabel(i);
      String name = StringUtil.isEmpty(label) ? StringUtil.notNullize(metaData.getColumnName(i)) : label;
      Set<DataConsumer.Column.Attribute> attributes = EnumSet.noneOf(DataConsumer.Column.Attribute.class);
      if (metaData.isAutoIncrement(i)) attributes.add(DataConsumer.Column.Attribute.AUTO_GENERATED);
      columns[i - 1] = new DataConsumer.Column(i - 1, name, metaData.getColumnType(i), metaData.getColumnTypeName(i),
                                               metaData.getColumnClassName(i), metaData.getPrecision(i), metaData.getScale(i),
                                               StringUtil.nullize(metaData.getCatalogName(i)),
                                               StringUtil.nullize(metaData.getSchemaName(i)),
                                               StringUtil.nullize(metaData.getTableName(i)), attributes);
    }
    return columns;
  }

  /** Whether an insert names a column that no value is given for, so that the database fills it in itself. */
  public static boolean shouldParticipateInInsert(@NotNull Dbms dbms, @NotNull AutoValueDescriptor descriptor) {
    // every database system here takes DEFAULT for a column whose value it makes
    return true;
  }

  /** A builder that keeps the text it is made from and notes where each placeholder goes. */
  public static class OffsetSavingBuilder extends DdlBuilder {
    private final List<Integer> myOffsets = new ArrayList<>();

    public OffsetSavingBuilder(@NotNull DdlBuilder builder) {
      super(new StringBuilder(builder.getStatement()));
      configureFrom(builder);
    }

    @Override
    public @NotNull DdlBuilder placeholder() {
      myOffsets.add(length());
      return super.placeholder();
    }

    public int @NotNull [] getOffsets() {
      return myOffsets.stream().mapToInt(Integer::intValue).toArray();
    }
  }

  /** Prints the statements that a grid's pending changes make, for the changes' preview. */
  public static class StatementPrinter {
    /** The rows of one kind of change. */
    public static class StatementRecipe {
      public final QueryData.Operation operation;
      public final DmlMutationContext context;

      public StatementRecipe(@NotNull QueryData.Operation operation, @NotNull DmlMutationContext context) {
        this.operation = operation;
        this.context = context;
      }
    }

    private final Collection<StatementRecipe> myRecipes;

    public StatementPrinter(@NotNull Collection<StatementRecipe> recipes) {
      myRecipes = recipes;
    }

    /** One statement a line, each ended with a semicolon, in the order of the recipes and their rows. */
    public @NotNull String printAll(@NotNull Dbms dbms) {
      StringBuilder sb = new StringBuilder();
      for (StatementRecipe recipe : myRecipes) {
        for (RowMutation mutation : recipe.context.getMutations()) {
          DdlBuilder builder = DbImplUtil.createBuilderForUIExec(dbms, recipe.context.getTable());
          print(builder, recipe.operation, recipe.context, mutation, null);
          sb.append(builder.getStatement()).append(";\n");
        }
      }
      return sb.toString();
    }

    /** The statement of one row's change: its values are literals, or placeholders given to {@code param} with their JDBC types. */
    public static void print(@NotNull DdlBuilder builder, @NotNull QueryData.Operation operation,
                             @NotNull DmlMutationContext context, @NotNull RowMutation mutation,
                             @Nullable BiConsumer<Object, Integer> param) {
      switch (operation) {
        case INSERT -> {
          builder.keywords("INSERT", "INTO").space().qualifiedRef(context.getTable()).space().symbol("(");
          List<ColumnQueryData> data = mutation.getData();
          for (int i = 0; i < data.size(); i++) {
            if (i > 0) builder.symbol(",").space();
            builder.columnRef(data.get(i).getName());
          }
          builder.symbol(")").space().keyword("VALUES").space().symbol("(");
          for (int i = 0; i < data.size(); i++) {
            if (i > 0) builder.symbol(",").space();
            value(builder, data.get(i).getObject(), data.get(i).getType(), param);
          }
          builder.symbol(")");
        }
        case UPDATE -> {
          builder.keyword("UPDATE").space().qualifiedRef(context.getTable()).space().keyword("SET").space();
          List<ColumnQueryData> data = mutation.getData();
          for (int i = 0; i < data.size(); i++) {
            if (i > 0) builder.symbol(",").space();
            builder.columnRef(data.get(i).getName()).space().symbol("=").space();
            value(builder, data.get(i).getObject(), data.get(i).getType(), param);
          }
          where(builder, context, mutation.getRow(), param);
        }
        case DELETE -> {
          builder.keywords("DELETE", "FROM").space().qualifiedRef(context.getTable());
          where(builder, context, mutation.getRow(), param);
        }
      }
    }

    /** The row is found by its key columns where the result has them, else by all its columns. */
    private static void where(@NotNull DdlBuilder builder, @NotNull DmlMutationContext context, @NotNull DataConsumer.Row row,
                              @Nullable BiConsumer<Object, Integer> param) {
      List<DataConsumer.Column> keys = new ArrayList<>();
      for (DataConsumer.Column column : context.getColumns()) {
        if (column.attributes.contains(DataConsumer.Column.Attribute.PRIMARY_KEY)) keys.add(column);
      }
      if (keys.isEmpty()) keys = context.getColumns();
      builder.space().keyword("WHERE").space();
      for (int i = 0; i < keys.size(); i++) {
        DataConsumer.Column column = keys.get(i);
        if (i > 0) builder.space().keyword("AND").space();
        Object value = column.getValue(row);
        builder.columnRef(column.name).space();
        if (value == null) builder.keywords("IS", "NULL");
        else {
          builder.symbol("=").space();
          value(builder, value, column.type, param);
        }
      }
    }

    private static void value(@NotNull DdlBuilder builder, @Nullable Object value, int type, @Nullable BiConsumer<Object, Integer> param) {
      if (value == ReservedCellValue.DEFAULT) {
        builder.keyword("DEFAULT");
      }
      else if (param == null) {
        builder.literal(literal(value == ReservedCellValue.NULL ? null : value));
      }
      else {
        builder.placeholder();
        param.accept(value == ReservedCellValue.NULL ? null : value, type);
      }
    }

    private static @NotNull String literal(@Nullable Object value) {
      if (value == null) return "NULL";
      if (value instanceof Number || value instanceof Boolean) return value.toString();
      return "'" + StringUtil.replace(value.toString(), "'", "''") + "'";
    }
  }
}
