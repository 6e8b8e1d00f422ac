package com.intellij.database.dialects;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasObject;
import org.jetbrains.annotations.NotNull;

/** Reads the source (definition) of database objects from the database itself. */
public interface DefinitionProvider {
  boolean isSupported(@NotNull DasObject object);

  /**
   * Appends the sources of the objects to the sink, one after another.
   *
   * @return the objects whose source was not read
   */
  @NotNull Iterable<DasObject> load(@NotNull Iterable<? extends DasObject> objects,
                                    @NotNull DatabaseConnection connection,
                                    @NotNull StringBuilder sink) throws Exception;
}
