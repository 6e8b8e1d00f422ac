package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;

/** An element as the database view shows it. */
public interface BasicNode extends BasicElement {
  @NotNull String getDisplayName();
}
