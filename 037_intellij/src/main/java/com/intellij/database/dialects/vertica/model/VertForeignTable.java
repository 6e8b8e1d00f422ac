/*
 * Declares a table that lives in an external schema. It keeps the basic families for indices,
 * foreign keys and checks, typed only with the basic element interfaces. It adds system and
 * temporary flags and an object id.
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

/** A foreign table of the Vertica model. */
public interface VertForeignTable extends BasicModTableOrView, BasicModIdentifiedElement {
  /**
   * Only the temporary flag gets a meta property besides the object id here. The system flag has
   * accessors but no meta property.
   */
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", VertForeignTable.class, "isTemporary", VertForeignTable.class, "setTemporary", boolean.class);

  @NotNull com.intellij.database.model.families.ModFamily<? extends com.intellij.database.model.basic.BasicModIndex> getIndices();
  @NotNull com.intellij.database.model.families.ModNamingFamily<? extends com.intellij.database.model.basic.BasicModForeignKey> getForeignKeys();
  @NotNull com.intellij.database.model.families.ModNamingFamily<? extends com.intellij.database.model.basic.BasicModCheck> getChecks();
  boolean isSystem();
  void setSystem(boolean system);
  boolean isTemporary();
  void setTemporary(boolean temporary);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertForeignTable.class, "getObjectId", VertForeignTable.class, "setObjectId", long.class);


  @Override
  default @Nullable VertHSchema getSchema() {
    // The parent is cast to VertHSchema, so a foreign table placed under a VertSchema would throw
    // ClassCastException here.
    return (VertHSchema)getParent();
  }
}
