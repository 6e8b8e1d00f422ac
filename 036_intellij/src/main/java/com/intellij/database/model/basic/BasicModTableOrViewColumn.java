/*
 * Adds a settable computed flag to a table-or-view column, its meta property pairing isComputed
 * with setComputed by name using boolean.class.
 */
package com.intellij.database.model.basic;

public interface BasicModTableOrViewColumn extends BasicTableOrViewColumn, BasicModLikeColumn {
  com.intellij.database.model.meta.BasicMetaProperty<Boolean> COMPUTED =
    com.intellij.database.model.meta.BasicMetaProperty.of("computed", BasicTableOrViewColumn.class, "isComputed",
                                                          BasicModTableOrViewColumn.class, "setComputed", boolean.class);

  void setComputed(boolean computed);
}
