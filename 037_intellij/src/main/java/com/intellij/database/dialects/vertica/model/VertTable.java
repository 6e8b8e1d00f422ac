/*
 * Declares the model's table element for Vertica. The FLEX, OBJECT_ID and TEMPORARY descriptors
 * name their getter and setter by text. The interface adds accessors for the table's checks,
 * projections and flags, and getSchema reads the element's parent as its schema.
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

/** A table of the Vertica model. */
public interface VertTable extends BasicTable, BasicModTableOrView, BasicModIdentifiedElement {
  /**
   * The accessor names here are plain strings, so renaming isFlex or setFlex means changing them
   * here too.
   */
  BasicMetaProperty<Boolean> FLEX =
    BasicMetaProperty.of("flex", VertTable.class, "isFlex", VertTable.class, "setFlex", boolean.class);

  @NotNull ModNamingIdentifyingFamily<? extends VertCheck> getChecks();
  @NotNull ModNamingIdentifyingFamily<? extends VertProjection> getProjections();
  void setSystem(boolean system);
  void setTemporary(boolean temporary);
  boolean isFlex();
  void setFlex(boolean flex);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertTable.class, "getObjectId", VertTable.class, "setObjectId", long.class);
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", VertTable.class, "isTemporary", VertTable.class, "setTemporary", boolean.class);


  @Override
  default @Nullable VertSchema getSchema() {
    // A null parent gives null, and a parent that is not a VertSchema throws ClassCastException.
    return (VertSchema)getParent();
  }
}
