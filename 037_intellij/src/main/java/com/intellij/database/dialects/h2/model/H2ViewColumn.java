package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import org.jetbrains.annotations.Nullable;

/** A view column of the H2 model. */
public interface H2ViewColumn extends BasicModTableOrViewColumn {
  default @Nullable H2View getView() {
    return (H2View)getParent();
  }

  void setComputed(boolean value);
}
