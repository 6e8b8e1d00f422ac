/*
 * Declares a Vertica key with disabled and deferral flags, the name of an underlying index, and a
 * reference slot for that index. Unlike most elements here, its typed schema accessor is abstract.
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

/** A key of the Vertica model. */
public interface VertKey extends BasicModKey, BasicModIdentifiedElement {

  @Nullable VertSchema getSchema_2();
  @Nullable String getUnderlyingIndexName();
  void setUnderlyingIndexName(@Nullable String underlyingIndexName);
  boolean isDisabled();
  void setDisabled(boolean disabled);
  boolean isDeferrable();
  void setDeferrable(boolean deferrable);
  boolean isInitiallyDeferred();
  void setInitiallyDeferred(boolean initiallyDeferred);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertKey.class, "getObjectId", VertKey.class, "setObjectId", long.class);
  /**
   * Created empty, with no name or accessor strings, unlike the BasicMetaProperty fields, which
   * are bound by name.
   */
  BasicMetaReference<VertKey, BasicModElement> UNDERLYING_INDEX_REF = new BasicMetaReference<>();


  @Override
  default @Nullable BasicLikeTable getLikeTable() {
    return (BasicLikeTable)getParent();
  }

  default @Nullable VertTable getTable() {
    // getLikeTable and getTable cast the same parent. A parent that is a BasicLikeTable but not a
    // VertTable passes the first cast and throws ClassCastException in this one.
    return (VertTable)getParent();
  }
}
