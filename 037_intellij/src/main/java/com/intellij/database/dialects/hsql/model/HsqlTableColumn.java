/*
 * Declares the HSQLDB table column: its table is the parent cast to HsqlTable (null when
 * detached), and it has setters for the auto-increment and computed flags.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModTableColumn;
import org.jetbrains.annotations.Nullable;

/** A table column of the HSQLDB model. */
public interface HsqlTableColumn extends BasicModTableColumn {
  default @Nullable HsqlTable getTable() {
    return (HsqlTable)getParent();
  }

  void setAutoInc(boolean autoInc);
  void setComputed(boolean computed);
}
