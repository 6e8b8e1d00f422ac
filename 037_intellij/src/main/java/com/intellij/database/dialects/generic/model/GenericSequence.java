/*
 * Models a generic sequence: its cache size, whether it cycles, and its SequenceIdentity, on top
 * of the shared sequence, schema-object and named-element types.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSequence;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.SequenceIdentity;
import org.jetbrains.annotations.NotNull;
import com.intellij.database.model.meta.BasicMetaProperty;

/** A sequence of the generic model. */
public interface GenericSequence extends BasicSchemaObject, BasicModNamedElement, BasicModSequence {
  /**
   * Binds sequenceIdentity to getSequenceIdentity and setSequenceIdentity by method name; both
   * accessors are marked not-null, so callers pass and get back a non-null identity.
   */
  BasicMetaProperty<SequenceIdentity> SEQUENCE_IDENTITY =
    BasicMetaProperty.of("sequenceIdentity", GenericSequence.class, "getSequenceIdentity", GenericSequence.class, "setSequenceIdentity", SequenceIdentity.class);

  long getCacheSize();
  void setCacheSize(long cacheSize);
  boolean isCycled();
  void setCycled(boolean cycled);
  @NotNull SequenceIdentity getSequenceIdentity();
  void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity);
}
