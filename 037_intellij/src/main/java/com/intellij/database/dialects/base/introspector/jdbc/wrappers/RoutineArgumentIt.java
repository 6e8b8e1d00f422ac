/*
 * Reads the rows of getProcedureColumns or getFunctionColumns, one argument per row, for the
 * routines of a single schema. The procedures flag picks the column-name prefix and the indexes
 * that differ between the two JDBC layouts. Consecutive rows with the same name, specific name and
 * package share one Routine, which the kind provider may re-kind once when the routine is first
 * created. Grouping then splits the arguments by that shared object, so rows of one routine must
 * come together.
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

/** The arguments of a schema's routines, from {@link DatabaseMetaData#getProcedureColumns} or {@link DatabaseMetaData#getFunctionColumns}; grouped by routine. */
class RoutineArgumentIt extends ClosableIt.ResultSetDelegateIt<RoutineArgument> {
  private final Schema mySchema;
  /**
   * When set, the catalog column is read as the routine's package.
   */
  private final boolean myNoDatabase;
  /**
   * Returns a kind that overrides the default, or null to keep it.
   */
  private final Function<Routine, DasRoutine.Kind> myKindProvider;
  private final boolean myProcedures;
  private Routine myRoutine;

  RoutineArgumentIt(@Nullable RemoteResultSet rs, @NotNull Dbms dbms, @NotNull Schema schema, boolean noDatabase,
                    @NotNull Function<Routine, DasRoutine.Kind> kindProvider, boolean procedures) throws SQLException {
    super(rs, null);
    mySchema = schema;
    myNoDatabase = noDatabase;
    myKindProvider = kindProvider;
    myProcedures = procedures;
  }

  @Override
  protected RoutineArgument calcValue() throws SQLException {
    String prefix = myProcedures ? "PROCEDURE_" : "FUNCTION_";
    String name = myRs.getString(prefix + "NAME", 3);
    if (name == null) return skip();
    // SPECIFIC_NAME is column 20 in the procedure layout and 17 in the function layout, and
    // ORDINAL_POSITION is 18 and 15.
    String specificName = myRs.getString("SPECIFIC_NAME", myProcedures ? 20 : 17);
    // Without a specific name, overloads that share a name fall into one routine.
    if (specificName == null) specificName = name;
    String pkg = myNoDatabase ? myRs.getString(prefix + "CAT", 1) : null;
    // A change in any of the three keys starts a new routine, so two overloads named "f" with
    // specific names "f_1" and "f_2" get separate routines.
    if (myRoutine == null || !myRoutine.name.equals(name) || !myRoutine.specificName.equals(specificName) || !Objects.equals(myRoutine.pkg, pkg)) {
      myRoutine = new Routine(mySchema, pkg, DbUtil.intern(name));
      myRoutine.specificName = specificName;
      myRoutine.kind = myProcedures ? DasRoutine.Kind.PROCEDURE : DasRoutine.Kind.FUNCTION;
      DasRoutine.Kind kind = myKindProvider.fun(myRoutine);
      if (kind != null) myRoutine.kind = kind;
    }
    RoutineArgument argument = new RoutineArgument(myRoutine);
    argument.name = DbUtil.intern(myRs.getString("COLUMN_NAME", 4));
    // SQL NULL reads as 0, the "unknown" value in both layouts, which falls to IN.
    int columnType = myRs.getInt("COLUMN_TYPE", 5);
    argument.direction = direction(columnType);
    argument.jdbcType = myRs.getInt("DATA_TYPE", 6);
    argument.typeName = DbUtil.intern(myRs.getString("TYPE_NAME", 7));
    argument.size = myRs.getInt("PRECISION", 8);
    argument.scale = myRs.getInt("SCALE", 10);
    // Only "no nulls" (0) counts as not nullable, so "unknown" (2) counts as nullable.
    argument.nullable = myRs.getInt("NULLABLE", 12) != DatabaseMetaData.procedureNoNulls;
    argument.comment = myRs.getString("REMARKS", 13);
    argument.position = myRs.getInt("ORDINAL_POSITION", myProcedures ? 18 : 15);
    return argument;
  }

  /**
   * The same number means different things in the two layouts: 3 is a result column for procedures
   * (procedureColumnResult) but an out argument for functions (functionColumnOut).
   */
  private ArgumentDirection direction(int columnType) {
    if (myProcedures) {
      return switch (columnType) {
        case DatabaseMetaData.procedureColumnInOut -> ArgumentDirection.INOUT;
        case DatabaseMetaData.procedureColumnOut -> ArgumentDirection.OUT;
        case DatabaseMetaData.procedureColumnReturn -> ArgumentDirection.RETURN;
        case DatabaseMetaData.procedureColumnResult -> ArgumentDirection.RESULT;
        default -> ArgumentDirection.IN;
      };
    }
    return switch (columnType) {
      case DatabaseMetaData.functionColumnInOut -> ArgumentDirection.INOUT;
      case DatabaseMetaData.functionColumnOut -> ArgumentDirection.OUT;
      case DatabaseMetaData.functionReturn -> ArgumentDirection.RETURN;
      case DatabaseMetaData.functionColumnResult -> ArgumentDirection.RESULT;
      default -> ArgumentDirection.IN;
    };
  }

  /**
   * Groups consecutive arguments by Routine identity, so the routine of a group is the object
   * calcValue shared across its rows.
   */
  static class Grouping extends ClosableIt.GroupingIt<Routine, RoutineArgument> {
    Grouping(@NotNull ClosableIt<RoutineArgument> arguments) {
      super(arguments, a -> a.routine, (a, b) -> a == b);
    }
  }
}
