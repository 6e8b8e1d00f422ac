/*
 * Fetches the CREATE source text of MySQL-family schemas, views, routines, triggers and tables,
 * one SHOW CREATE query per object. fetchSources runs every query through a single reusable
 * statement. It builds each query with getQuery and reads the column chosen by getColumn from the
 * first row. It then hands each object and its text, or null when no row came back, to the
 * consumer in iteration order.
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dataSource.connection.statements.SmartStatements;
import com.intellij.database.dataSource.connection.statements.StandardExecutionMode;
import com.intellij.database.dataSource.connection.statements.StandardResultsProcessors;
import com.intellij.database.dialects.AbstractDefinitionProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.util.DasUtil;
import com.intellij.util.PairConsumer;

import org.jetbrains.annotations.NotNull;

public class MysqlBaseDefinitionProvider extends AbstractDefinitionProvider {

  /**
   * Accepts only the five kinds that getQuery and getColumn are written to handle.
   */
  public boolean isSupported(@NotNull DasObject object) {
    ObjectKind kind = object.getKind();
    return kind == ObjectKind.SCHEMA || kind == ObjectKind.VIEW || kind == ObjectKind.ROUTINE || kind == ObjectKind.TRIGGER || kind == ObjectKind.TABLE;
  }

  @Override
  protected void fetchSources(@NotNull Iterable<? extends DasObject> objects,
                              @NotNull DatabaseConnection connection,
                              @NotNull PairConsumer<DasObject, Object> consumer) {
    // The try-with-resources closes the one shared statement after the loop, including when a
    // query in the middle throws and stops the remaining objects.
    try (ReusableSmartStatement<String> statement = SmartStatements.poweredBy(connection).simple().reuse()) {
      for (DasObject object : objects) {
        Object result = statement.execute(getQuery(object, connection.getDbms()), StandardExecutionMode.QUERY, StandardResultsProcessors.throwableResultsTransformer(o -> {
          RemoteResultSet rs = o;
          // Only the first row is read, and an empty result becomes null instead of an exception.
          return !rs.next() ? null : rs.getString(getColumn(object));
        })).any();
        consumer.consume(object, result);
      }
    }
  }

  // SHOW CREATE TRIGGER/FUNCTION/PROCEDURE put the source in the third column, the others in the second
  private static int getColumn(@NotNull DasObject object) {
    ObjectKind kind = object.getKind();
    return kind == ObjectKind.TRIGGER || kind == ObjectKind.ROUTINE ? 3 : 2;
  }

  /**
   * For a function f in schema s this yields "SHOW CREATE FUNCTION s.f", with both names quoted by
   * the dialect's naming service; a schema gets no qualifier.
   */
  private static String getQuery(@NotNull DasObject obj, @NotNull Dbms dbms) {
    NamingService namingService = NamingServices.getNamingService(dbms);

    ObjectKind kind = obj.getKind();
    StringBuilder res = new StringBuilder("SHOW CREATE ");
    if (kind == ObjectKind.ROUTINE) {
      // A ROUTINE object that is not a DasRoutine, or is not a function, is queried as a
      // PROCEDURE.
      res.append((obj instanceof DasRoutine && ((DasRoutine)obj).getRoutineKind() == DasRoutine.Kind.FUNCTION) ? "FUNCTION" : "PROCEDURE");
    } else {
      res.append(kind.name());
    }
    res.append(" ");

    if (kind != ObjectKind.SCHEMA) {
      res.append(namingService.enquoteName(DasUtil.getSchema(obj))).append(".");
    }
    res.append(namingService.enquoteName(obj.getName()));

    return res.toString();
  }
}
