/*
 * Declares the ClickHouse view column, whose view is its parent cast on read, with a setter for
 * its computed flag.
 */
package com.intellij.database.dialects.clickhouse.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import org.jetbrains.annotations.Nullable;

/** A view column of the ClickHouse model. */
public interface CHouseViewColumn extends BasicModTableOrViewColumn {
  default @Nullable CHouseView getView() {
    return (CHouseView)getParent();
  }

  void setComputed(boolean computed);
}
