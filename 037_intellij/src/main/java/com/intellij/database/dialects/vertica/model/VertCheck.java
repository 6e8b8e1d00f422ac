/*
 * Declares the check element of the Vertica model, with disabled and deferral flags, predicate
 * text and an object id. The predicate and the object id are also exposed as meta properties,
 * which name their getter and setter as strings. Default methods reach the enclosing table and
 * schema by casting the generic parent and schema.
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

/** A check of the Vertica model. */
public interface VertCheck extends BasicModCheck, BasicModIdentifiedElement {
  /**
   * The getter and setter names given here must match the accessors declared below, because the
   * property is bound to them by name.
   */
  BasicMetaProperty<String> PREDICATE =
    BasicMetaProperty.of("predicate", VertCheck.class, "getPredicate", VertCheck.class, "setPredicate", String.class);

  boolean isDisabled();
  void setDisabled(boolean disabled);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);
  String getPredicate();
  void setPredicate(@Nullable String predicate);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertCheck.class, "getObjectId", VertCheck.class, "setObjectId", long.class);


  /** Its schema, of the model's type. */
  default @Nullable VertSchema getSchema_2() {
    return (VertSchema)getSchema();
  }

  default @Nullable VertTable getTable() {
    // Casting a null parent gives null. A parent that is not a VertTable throws
    // ClassCastException.
    return (VertTable)getParent();
  }
}
