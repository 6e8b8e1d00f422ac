package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Another name for an object of the database. */
public interface DasSynonym extends DasSchemaChild {
  /** The object it names, where the model holds it. */
  @Nullable DasObject resolveTarget();

  /** The names of the object it names and of its parents below the root ("schema", "table"); none where it does not resolve. */
  default @NotNull java.util.List<String> getTargetPath() {
    java.util.LinkedList<String> path = new java.util.LinkedList<>();
    for (DasObject o = resolveTarget(); o != null && o.getKind() != ObjectKind.ROOT; o = o.getDasParent()) {
      path.addFirst(o.getName());
    }
    return path;
  }

  /** The kind of the object it names (of the resolved target; NONE where it does not resolve). */
  default @NotNull ObjectKind getTargetObjectKind() {
    DasObject target = resolveTarget();
    return target == null ? ObjectKind.NONE : target.getKind();
  }
}
