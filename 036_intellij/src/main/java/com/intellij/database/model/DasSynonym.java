package com.intellij.database.model;

import org.jetbrains.annotations.Nullable;

/** Another name for an object of the database. */
public interface DasSynonym extends DasSchemaChild {
  /** The object it names, where the model holds it. */
  @Nullable DasObject resolveTarget();
}
