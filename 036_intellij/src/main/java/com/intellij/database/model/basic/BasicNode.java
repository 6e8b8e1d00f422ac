package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;

/** An element as the database view shows it. */
public interface BasicNode extends BasicElement {
  /** The name the view shows (the model's elements give their own). */
  default @NotNull String getDisplayName() {
    return getName();
  }
}
