/*
 * Describes a column of a SQLite view, adding a computed flag setter and a lookup of its view
 * through the parent element.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import org.jetbrains.annotations.Nullable;

/** A view column of the SQLite model. */
public interface SqliteViewColumn extends SqliteLikeColumn, BasicModTableOrViewColumn {
  default @Nullable SqliteView getView() {
    return (SqliteView)getParent();
  }

  void setComputed(boolean computed);
}
