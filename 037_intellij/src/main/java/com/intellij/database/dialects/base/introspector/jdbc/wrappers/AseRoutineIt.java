/*
 * Makes a procedure for every table row it is given, copying the name as both name and specific
 * name, along with the comment. It does not call isSybTableName itself, so every row that reaches
 * it becomes a routine.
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

/** Sybase's routines that its driver lists among the system tables (named {@code sp_...}). */
class AseRoutineIt extends ClosableIt.DelegateIt<Table, Routine> {
  private final Schema mySchema;

  AseRoutineIt(@NotNull Schema schema, @NotNull ClosableIt<? extends Table> tables) {
    // map(t -> t) only widens the element type to Table, and it adds to and returns the same
    // iterator.
    super(tables.map(t -> t));
    mySchema = schema;
  }

  /** Whether a row of Sybase's table list is a table, not a routine. */
  static boolean isSybTableName(@Nullable String name, @Nullable String type) {
    // "sp_help" with type "SYSTEM TABLE" gives false (a routine); "sp_help" with type "TABLE" or a
    // null name gives true.
    return !("SYSTEM TABLE".equals(type) && name != null && name.startsWith("sp_"));
  }

  @Override
  protected Routine calcValue(Table table) {
    // No package is set, so the routine sits directly in the schema.
    Routine routine = new Routine(mySchema, null, table.name);
    routine.specificName = table.name;
    routine.comment = table.comment;
    routine.kind = DasRoutine.Kind.PROCEDURE;
    return routine;
  }
}
