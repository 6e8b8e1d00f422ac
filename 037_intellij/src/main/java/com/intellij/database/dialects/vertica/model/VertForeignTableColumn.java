/*
 * Declares a column of a foreign table. It reaches its table and its external schema by casting
 * its parent and schema.
 */
package com.intellij.database.dialects.vertica.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.vertica.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A foreign table column of the Vertica model. */
public interface VertForeignTableColumn extends BasicModTableOrViewColumn {
  /**
   * Only the setter is declared in this interface; no matching getter appears here.
   */
  void setComputed(boolean isComputed);

  /** Its schema, of the model's type. */
  default @Nullable VertHSchema getSchema_2() {
    return (VertHSchema)getSchema();
  }

  default @Nullable VertForeignTable getForeignTable() {
    return (VertForeignTable)getParent();
  }
}
