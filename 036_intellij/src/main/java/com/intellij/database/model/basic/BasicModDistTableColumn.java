/*
 * Modifiable distributed-table column; its distribution-key flag is a meta property.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;

public interface BasicModDistTableColumn extends BasicDistTableColumn, BasicModTableColumn {
  BasicMetaProperty<Boolean> DIST_KEY =
    BasicMetaProperty.of("distKey", BasicDistTableColumn.class, "isDistKey", BasicModDistTableColumn.class, "setDistKey", boolean.class);

  /**
   * Sets whether the column belongs to the table's distribution key.
   */
  void setDistKey(boolean distKey);
}
