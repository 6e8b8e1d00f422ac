/*
 * Declares an H2 sequence in an H2Schema. Five meta properties expose its object id,
 * SequenceIdentity, cache size, cycled flag and autoCreated flag to generic code. Each pairs a
 * property name with its getter and setter names on this interface and a value type. Primitive
 * classes (long.class, boolean.class) are used for the numbers and flags, while SEQUENCE_IDENTITY
 * uses SequenceIdentity.class itself.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSequence;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A sequence of the H2 model. */
public interface H2Sequence extends BasicSchemaObject, BasicModNamedElement, BasicModSequence, BasicModIdentifiedElement {
  BasicMetaProperty<Boolean> AUTO_CREATED =
    BasicMetaProperty.of("autoCreated", H2Sequence.class, "isAutoCreated", H2Sequence.class, "setAutoCreated", boolean.class);
  BasicMetaProperty<Long> CACHE_SIZE =
    BasicMetaProperty.of("cacheSize", H2Sequence.class, "getCacheSize", H2Sequence.class, "setCacheSize", long.class);
  BasicMetaProperty<Boolean> CYCLED =
    BasicMetaProperty.of("cycled", H2Sequence.class, "isCycled", H2Sequence.class, "setCycled", boolean.class);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", H2Sequence.class, "getObjectId", H2Sequence.class, "setObjectId", long.class);
  BasicMetaProperty<SequenceIdentity> SEQUENCE_IDENTITY =
    BasicMetaProperty.of("sequenceIdentity", H2Sequence.class, "getSequenceIdentity", H2Sequence.class, "setSequenceIdentity", SequenceIdentity.class);

  /**
   * An unchecked cast: a parent that is not an H2Schema throws ClassCastException, and a null
   * parent gives null.
   */
  @Override
  default @Nullable H2Schema getSchema() {
    return (H2Schema)getParent();
  }

  long getObjectId();
  void setObjectId(long objectId);
  @NotNull SequenceIdentity getSequenceIdentity();
  void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity);
  /**
   * The cache size is a primitive long, so it always holds a number.
   */
  long getCacheSize();
  void setCacheSize(long cacheSize);
  boolean isCycled();
  void setCycled(boolean cycled);
  void setAutoCreated(boolean autoCreated);
}
