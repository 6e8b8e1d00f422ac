package com.intellij.database.dialects;

import com.intellij.database.DbmsExtension;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.util.PairConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** A definition provider that reads each object's source with its own queries ({@link #fetchSources}). */
public abstract class AbstractDefinitionProvider implements DefinitionProvider {
  /** The providers, registered per DBMS. */
  public static final DbmsExtension<DefinitionProvider> EP = new DbmsExtension<>("com.intellij.database.definitionProvider");

  /** The provider registered for the data source's DBMS, or null. */
  public static @Nullable DefinitionProvider find(@NotNull LocalDataSource dataSource) {
    return EP.forDbms(dataSource.getDbms());
  }

  /** Hands each object to the consumer with its source text, null where the database has none, or the error. */
  protected abstract void fetchSources(@NotNull Iterable<? extends DasObject> objects,
                                       @NotNull DatabaseConnection connection,
                                       @NotNull PairConsumer<DasObject, Object> consumer) throws Exception;

  @Override
  public @NotNull Iterable<DasObject> load(@NotNull Iterable<? extends DasObject> objects,
                                           @NotNull DatabaseConnection connection,
                                           @NotNull StringBuilder sink) throws Exception {
    List<DasObject> missing = new ArrayList<>();
    fetchSources(objects, connection, (object, result) -> {
      if (result instanceof String source) {
        sink.append(source);
        if (!source.stripTrailing().endsWith(";")) sink.append(";");
        sink.append("\n\n");
      }
      else {
        if (result instanceof Throwable error) {
          sink.append("-- ").append(object.getName()).append("\n-- ").append(error.getMessage()).append("\n\n");
        }
        missing.add(object);
      }
    });
    return missing;
  }
}
