/*
 * Writes the source text of database objects into a buffer for SQL Server style dialects. Objects
 * are grouped by catalog. The group for the connection's current database is fetched first without
 * switching, and every other group is fetched after switching the connection's catalog to it.
 * Subclasses supply getCurrentDb and the per-group fetchSources.
 */
package com.intellij.database.dialects.mssql;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dialects.AbstractDefinitionProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.util.DasUtil;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract public class TsqlDefinitionProviderBase extends AbstractDefinitionProvider {
  @Override
  public @NotNull Iterable<DasObject> load(@NotNull Iterable<? extends DasObject> objects,
                                           @NotNull DatabaseConnection connection,
                                           @NotNull StringBuilder sink) throws Exception {
    // The consumer gets either a source string or a Throwable for each object, and any other
    // result type is skipped.
    fetchSourcesByDb(objects, connection, (object, result) -> {
      if (result instanceof String) {
        // For example, the source "CREATE VIEW v AS SELECT 1" is written as that text followed by
        // a newline, GO and a blank line, so the scripts stay separated as batches.
        sink.append(result).append("\nGO\n\n");
      }
      if (result instanceof Throwable) {
        // A failure becomes comment lines, for example "-- v" and then "-- " plus the exception
        // message, so the rest of the output can still run as a script.
        sink.append("-- ").append(object.getName()).append("\n-- ").append(((Throwable)result).getMessage()).append("\n\n");
      }
    });
    return JBIterable.empty();
  }

  protected void fetchSourcesByDb(@NotNull Iterable<? extends DasObject> objects, @NotNull DatabaseConnection connection, @NotNull PairConsumer<DasObject, Object> consumer) throws Exception {
    MultiMap<String, DasObject> map = MultiMap.create();
    for (DasObject object : objects) {
      map.putValue(DasUtil.getCatalog(object), object);
    }
    String currentDb = getCurrentDb(connection);
    // Removing the current database's group first means the loop below only handles catalogs that
    // need a switch.
    Collection<DasObject> currentDbObjects = map.remove(currentDb);
    if (currentDbObjects != null) {
      fetchSources(currentDbObjects, connection, consumer);
    }
    if (!map.isEmpty()) {
      try {
        for (final Map.Entry<String, Collection<DasObject>> entry : map.entrySet()) {
          connection.getRemoteConnection().setCatalog(entry.getKey());
          fetchSources(entry.getValue(), connection, consumer);
        }
      }
      finally {
        // The finally block restores the original catalog even when a fetch throws. If
        // getCurrentDb returned null, nothing is restored and the connection stays on the last
        // catalog it visited.
        if (currentDb != null) {
          connection.getRemoteConnection().setCatalog(currentDb);
        }
      }
    }
  }

  protected abstract @Nullable String getCurrentDb(@NotNull DatabaseConnection connection) throws SQLException;
}
