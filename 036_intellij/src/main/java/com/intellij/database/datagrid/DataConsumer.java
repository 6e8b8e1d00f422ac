package com.intellij.database.datagrid;

import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/** Takes the rows of a query's result. */
public interface DataConsumer {
  /** A result set starts: its columns, and the number of its first row. */
  void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, Column @NotNull [] columns, int firstRowNum);

  /** The columns of the current result changed (types found out while reading); nothing by default. */
  default void updateColumns(@NotNull DataRequest.Context context, Column @NotNull [] columns) {
  }

  void addRows(@NotNull DataRequest.Context context, List<Row> rows);

  void afterLastRowAdded(@NotNull DataRequest.Context context, int total);

  /** A column of a result: its number (from 0), name, JDBC type and type name, Java class, size, and where it comes from. */
  class Column implements ColumnDescriptor {
    /** What the column is, beyond its type. */
    public enum Attribute {PRIMARY_KEY, FOREIGN_KEY, INDEX, AUTO_GENERATED, COMPUTED, ROW_ID, ZERO_PADDING}

    public final int columnNum;
    public final @NotNull String name;
    /** The JDBC type ({@link java.sql.Types}). */
    public final int type;
    public final String typeName;
    /** The Java class of its values, as the driver gives them. */
    public final @Nullable String clazz;
    public final int precision;
    public final int scale;
    public final @Nullable String catalog;
    public final @Nullable String schema;
    public final @Nullable String table;
    public final @NotNull Set<Attribute> attributes;

    /** A column of no table, without size. */
    public Column(int columnNum, @NotNull String name, int type, @Nullable String typeName, @Nullable String clazz) {
      this(columnNum, name, type, typeName, clazz, 0, 0, null, null, null);
    }

    public Column(int columnNum, @NotNull String name, int type, @Nullable String typeName, @Nullable String clazz,
                  int precision, int scale, @Nullable String catalog, @Nullable String schema, @Nullable String table) {
      this(columnNum, name, type, typeName, clazz, precision, scale, catalog, schema, table, EnumSet.noneOf(Attribute.class));
    }

    public Column(int columnNum, @NotNull String name, int type, @Nullable String typeName, @Nullable String clazz,
                  int precision, int scale, @Nullable String catalog, @Nullable String schema, @Nullable String table,
                  @NotNull Set<Attribute> attributes) {
      this.columnNum = columnNum;
      this.name = name;
      this.type = type;
      this.typeName = typeName;
      this.clazz = clazz;
      this.precision = precision;
      this.scale = scale;
      this.catalog = catalog;
      this.schema = schema;
      this.table = table;
      this.attributes = attributes.isEmpty() ? EnumSet.noneOf(Attribute.class) : EnumSet.copyOf(attributes);
    }

    @Override
    public @NotNull String getName() {
      return name;
    }

    @Override
    public int getType() {
      return type;
    }

    @Override
    public @Nullable String getTypeName() {
      return typeName;
    }

    @Override
    public @Nullable String getJavaClassName() {
      return clazz;
    }

    /** The column's value in the row. */
    public @Nullable Object getValue(@NotNull Row row) {
      return columnNum < row.values.length ? row.values[columnNum] : null;
    }

    public void setValue(@NotNull Row row, @Nullable Object value) {
      row.values[columnNum] = value;
    }

    @Override
    public String toString() {
      return name + " " + typeName;
    }
  }

  /** A row of a result: its number and the values of its columns. */
  final class Row {
    public final int rowNum;
    public final Object[] values;

    private Row(int rowNum, Object[] values) {
      this.rowNum = rowNum;
      this.values = values;
    }

    public static @NotNull Row create(int rowNum, Object @NotNull [] values) {
      return new Row(rowNum, values);
    }

    @Override
    public String toString() {
      return rowNum + ": " + Arrays.toString(values);
    }
  }

  /** Passes on to another consumer the calls of the requests it accepts (all, unless a subclass says otherwise). */
  class Wrapper implements DataConsumer {
    public final DataConsumer delegate;

    public Wrapper(@NotNull DataConsumer delegate) {
      this.delegate = delegate;
    }

    public boolean accepts(DataRequest.Owner owner) {
      return true;
    }

    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, Column @NotNull [] columns, int firstRowNum) {
      if (accepts(context.request.owner)) delegate.setColumns(context, resultSetIndex, columns, firstRowNum);
    }

    @Override
    public void updateColumns(@NotNull DataRequest.Context context, Column @NotNull [] columns) {
      if (accepts(context.request.owner)) delegate.updateColumns(context, columns);
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<Row> rows) {
      if (accepts(context.request.owner)) delegate.addRows(context, rows);
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      if (accepts(context.request.owner)) delegate.afterLastRowAdded(context, total);
    }
  }

  /** Gives each call to every one of its consumers, in order. */
  class Composite implements DataConsumer {
    private final DataConsumer[] myConsumers;

    public Composite(@NotNull DataConsumer @NotNull ... consumers) {
      myConsumers = consumers;
    }

    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, Column @NotNull [] columns, int firstRowNum) {
      for (DataConsumer consumer : myConsumers) consumer.setColumns(context, resultSetIndex, columns, firstRowNum);
    }

    @Override
    public void updateColumns(@NotNull DataRequest.Context context, Column @NotNull [] columns) {
      for (DataConsumer consumer : myConsumers) consumer.updateColumns(context, columns);
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<Row> rows) {
      for (DataConsumer consumer : myConsumers) consumer.addRows(context, rows);
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      for (DataConsumer consumer : myConsumers) consumer.afterLastRowAdded(context, total);
    }
  }
}
