package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import org.jetbrains.annotations.NotNull;

/** A view column of the generic model. */
public interface GenericViewColumn extends BasicModTableOrViewColumn {
  default @NotNull GenericView getView() {
    return (GenericView)getParent();
  }

  boolean isComputed();
  void setComputed(boolean computed);
}
