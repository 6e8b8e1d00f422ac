/*
 * Turns each row of a procedure or function listing into a Routine of the given schema. One flag
 * chooses the column prefix, PROCEDURE_ or FUNCTION_, and the column positions. Rows without a
 * name are skipped, and each row's kind and specific name are worked out from its other columns.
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

/** The procedures or functions of a schema, from {@link DatabaseMetaData#getProcedures} or {@link DatabaseMetaData#getFunctions}. */
class RoutineIt extends ClosableIt.ResultSetDelegateIt<Routine> {
  private final Schema mySchema;
  private final boolean myNoCatalog;
  /**
   * Chooses the column positions as well as the prefix: REMARKS is column 7 for procedures and 4
   * for functions, and the type and SPECIFIC_NAME columns follow it.
   */
  private final boolean myProcedures;

  /** {@code noCatalog}: the driver has no catalogs, and gives a routine's package in the catalog column. */
  RoutineIt(@Nullable RemoteResultSet rs, @NotNull Dbms dbms, @NotNull Schema schema, boolean noCatalog, boolean procedures)
    throws SQLException {
    super(rs, null);
    mySchema = schema;
    myNoCatalog = noCatalog;
    myProcedures = procedures;
  }

  @Override
  protected Routine calcValue() throws SQLException {
    String prefix = myProcedures ? "PROCEDURE_" : "FUNCTION_";
    String name = myRs.getString(prefix + "NAME", 3);
    if (name == null) return skip();
    // The catalog column is read as the routine's package only when myNoCatalog is set; otherwise
    // null is passed.
    Routine routine = new Routine(mySchema, myNoCatalog ? myRs.getString(prefix + "CAT", 1) : null, DbUtil.intern(name));
    routine.comment = myRs.getString("REMARKS", myProcedures ? 7 : 4);
    int type = myRs.getInt(prefix + "TYPE", myProcedures ? 8 : 5);
    // A function listing always gives FUNCTION. A procedure row is a FUNCTION only when its type
    // is procedureReturnsResult, so procedureNoResult and procedureResultUnknown both give
    // PROCEDURE.
    routine.kind = !myProcedures || type == DatabaseMetaData.procedureReturnsResult ? DasRoutine.Kind.FUNCTION : DasRoutine.Kind.PROCEDURE;
    String specificName = myRs.getString("SPECIFIC_NAME", myProcedures ? 9 : 6);
    // A null SPECIFIC_NAME falls back to the row's name, so specificName is never null here.
    routine.specificName = specificName == null ? name : specificName;
    return routine;
  }
}
