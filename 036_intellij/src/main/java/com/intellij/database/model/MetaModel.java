package com.intellij.database.model;

import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** What a DBMS's model holds: the kinds of its elements. */
public interface MetaModel {
  /** The kinds that hold schema objects by name (databases, schemas). */
  @NotNull Set<ObjectKind> getNamespaces();

  /** The kinds of the elements that can hold an element of the kind (none where the model does not tell). */
  default @NotNull JBIterable<ObjectKind> getParentKinds(@NotNull ObjectKind kind) {
    return JBIterable.empty();
  }

  /** For each place of the kind in the model, the kinds from it up to the root (none where the model does not tell). */
  default @NotNull JBIterable<java.util.List<ObjectKind>> getPathsToRoot(@NotNull ObjectKind kind) {
    return JBIterable.empty();
  }

  /** The kinds of the model's elements (none where the model does not tell). */
  default @NotNull JBIterable<ObjectKind> getKinds() {
    return JBIterable.empty();
  }

  /** The kinds of the elements that an element of the kind can hold (none where the model does not tell). */
  default @NotNull JBIterable<ObjectKind> getChildKinds(@NotNull ObjectKind kind) {
    return JBIterable.empty();
  }
}
