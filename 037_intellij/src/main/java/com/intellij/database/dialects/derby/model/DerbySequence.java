/*
 * Declares a Derby sequence as a named schema object with an identity, a cache size and a cycle
 * flag.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSequence;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A sequence of the Derby model. */
public interface DerbySequence extends BasicSchemaObject, BasicModNamedElement, BasicModSequence {
  /**
   * Binds "sequenceIdentity" to its getter and setter by method name.
   */
  BasicMetaProperty<SequenceIdentity> SEQUENCE_IDENTITY =
    BasicMetaProperty.of("sequenceIdentity", DerbySequence.class, "getSequenceIdentity", DerbySequence.class, "setSequenceIdentity", SequenceIdentity.class);

  /**
   * Casts the parent, so a parent that is not a schema throws ClassCastException.
   */
  @Override
  default @Nullable DerbySchema getSchema() {
    return (DerbySchema)getParent();
  }

  /**
   * Marked non-null for both reading and writing, so a null identity breaks the annotated
   * contract.
   */
  @NotNull SequenceIdentity getSequenceIdentity();
  void setSequenceIdentity(@NotNull SequenceIdentity identity);
  long getCacheSize();
  void setCacheSize(long cacheSize);
  boolean isCycled();
  void setCycled(boolean cycled);
}
