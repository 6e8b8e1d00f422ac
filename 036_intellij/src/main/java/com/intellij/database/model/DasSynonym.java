package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Another name for an object of the database. */
public interface DasSynonym extends DasSchemaChild {
  /** The object it names, where the model holds it. */
  @Nullable DasObject resolveTarget();

  /** The kind of the object it names (of the resolved target; NONE where it does not resolve). */
  default @NotNull ObjectKind getTargetObjectKind() {
    DasObject target = resolveTarget();
    return target == null ? ObjectKind.NONE : target.getKind();
  }
}
