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

/** A projection of the Vertica model. */
public interface VertProjection extends BasicModLikeTable, BasicModIdentifiedElement {
  /**
   * Bound as int, so the length is a primitive count with no null state.
   */
  BasicMetaProperty<Integer> SOURCE_TEXT_LENGTH =
    BasicMetaProperty.of("sourceTextLength", VertProjection.class, "getSourceTextLength", VertProjection.class, "setSourceTextLength", int.class);
  BasicMetaProperty<Boolean> SUPER_PROJECTION =
    BasicMetaProperty.of("superProjection", VertProjection.class, "isSuperProjection", VertProjection.class, "setSuperProjection", boolean.class);

  boolean isInvalid();
  void setInvalid(boolean invalid);
  boolean isObfuscated();
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  /**
   * Both the getter and the setter are non-null, so "no errors" is an empty list, never null.
   */
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  int getSourceTextLength();
  void setSourceTextLength(int sourceTextLength);
  boolean isSuperProjection();
  void setSuperProjection(boolean superProjection);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertProjection.class, "getObjectId", VertProjection.class, "setObjectId", long.class);


  /** Its schema, of the model's type. */
  default @Nullable VertSchema getSchema_2() {
    // Casting a null schema gives null; a schema of another type throws ClassCastException.
    return (VertSchema)getSchema();
  }

  default @Nullable VertTable getTable() {
    // The table is the direct parent, cast the same way.
    return (VertTable)getParent();
  }
}
