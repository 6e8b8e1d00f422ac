/*
 * Describes a Derby table column: its table is its parent cast to DerbyTable, and it has setters
 * for the auto-increment and computed flags.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModTableColumn;
import org.jetbrains.annotations.Nullable;

/** A table column of the Derby model. */
public interface DerbyTableColumn extends BasicModTableColumn {
  default @Nullable DerbyTable getTable() {
    return (DerbyTable)getParent();
  }

  void setAutoInc(boolean autoInc);
  void setComputed(boolean computed);
}
