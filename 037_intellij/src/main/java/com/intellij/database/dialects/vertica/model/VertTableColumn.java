/*
 * Declares the model's table column for Vertica. The DIST_KEY and AUTO_INC descriptors name their
 * accessors by text, and the interface adds setters for the computed and auto-increment flags.
 * getTable reads the column's parent as its table.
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

/** A table column of the Vertica model. */
public interface VertTableColumn extends BasicModTableColumn {
  BasicMetaProperty<Boolean> DIST_KEY =
    BasicMetaProperty.of("distKey", VertTableColumn.class, "isDistKey", VertTableColumn.class, "setDistKey", boolean.class);

  VertSchema getSchema_2();
  void setComputed(boolean b);
  void setAutoInc(boolean autoInc);
  boolean isDistKey();
  void setDistKey(boolean distKey);
  BasicMetaProperty<Boolean> AUTO_INC =
    BasicMetaProperty.of("autoInc", VertTableColumn.class, "isAutoInc", VertTableColumn.class, "setAutoInc", boolean.class);


  @Override
  default @NotNull VertTable getTable() {
    // The parent is cast, not checked, so a parent that is not a VertTable throws
    // ClassCastException.
    return (VertTable)getParent();
  }
}
