package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import org.jetbrains.annotations.Nullable;

/** A mat view column of the ClickHouse model. */
public interface CHouseMatViewColumn extends BasicModTableOrViewColumn {
  default @Nullable CHouseMatView getMatView() {
    return (CHouseMatView)getParent();
  }

  void setComputed(boolean computed);
}
