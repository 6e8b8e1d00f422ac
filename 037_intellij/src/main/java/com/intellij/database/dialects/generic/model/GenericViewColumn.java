package com.intellij.database.dialects.generic.model;

import org.jetbrains.annotations.NotNull;

/** A view column of the generic model. */
public interface GenericViewColumn extends GenericLikeColumn {
  default @NotNull GenericView getView() {
    return (GenericView)getParent();
  }

  boolean isComputed();
  void setComputed(boolean computed);
}
