/*
 * Turns each column row of the wrapped iterator into an input argument of a procedure, dropping
 * rows whose table name does not mark a routine. Consecutive rows of the same table share one
 * Routine object, cached in myRoutine, so the input must list a routine's columns together for
 * them to land on one routine.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.util.DbUtil;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Objects;

import static com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.*;

/** The arguments of Sybase's routines that its driver lists as system tables: their columns. */
class AseRoutineArgumentIt extends ClosableIt.DelegateIt<TableColumn, RoutineArgument> {
  private final Schema mySchema;
  /**
   * The routine of the last row read, reused while rows keep the same table name.
   */
  private Routine myRoutine;

  AseRoutineArgumentIt(@NotNull Schema schema, @NotNull ClosableIt<TableColumn> columns) {
    super(columns);
    mySchema = schema;
  }

  @Override
  protected RoutineArgument calcValue(TableColumn column) {
    // Passing "SYSTEM TABLE" as the type means only the name decides: a name not starting with
    // "sp_" gives true, and returning null makes DelegateIt pass over the row.
    if (AseRoutineIt.isSybTableName(column.table.name, "SYSTEM TABLE")) return null;
    // Sharing one object matters because RoutineArgumentIt.Grouping groups by identity, so a new
    // Routine per row would put each argument in its own group.
    if (myRoutine == null || !myRoutine.name.equals(column.table.name)) {
      myRoutine = new Routine(mySchema, null, column.table.name);
      myRoutine.specificName = column.table.name;
      myRoutine.kind = DasRoutine.Kind.PROCEDURE;
    }
    RoutineArgument argument = new RoutineArgument(myRoutine);
    argument.name = column.name;
    argument.position = column.position;
    argument.jdbcType = column.jdbcType;
    argument.typeName = column.typeName;
    argument.size = column.size;
    argument.scale = column.scale;
    argument.nullable = column.nullable;
    // Every argument is taken as an input, since a column row carries no direction.
    argument.direction = ArgumentDirection.IN;
    return argument;
  }
}
