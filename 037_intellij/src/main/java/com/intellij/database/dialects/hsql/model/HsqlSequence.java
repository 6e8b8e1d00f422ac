/*
 * Declares the HSQLDB sequence element, a named schema object with a cache size, a cycling flag
 * and a sequence identity. The identity is also a meta property.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSequence;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A sequence of the HSQLDB model. */
public interface HsqlSequence extends BasicSchemaObject, BasicModNamedElement, BasicModSequence {
  /**
   * Meta property for the sequence identity, read and written through getSequenceIdentity and
   * setSequenceIdentity.
   */
  BasicMetaProperty<SequenceIdentity> SEQUENCE_IDENTITY =
    BasicMetaProperty.of("sequenceIdentity", HsqlSequence.class, "getSequenceIdentity", HsqlSequence.class, "setSequenceIdentity", SequenceIdentity.class);

  /**
   * The schema is the parent cast to HsqlSchema, so a detached sequence gives null.
   */
  @Override
  default @Nullable HsqlSchema getSchema() {
    return (HsqlSchema)getParent();
  }

  long getCacheSize();
  void setCacheSize(long cacheSize);
  boolean isCycled();
  void setCycled(boolean cycled);
  /**
   * Annotated non-null in both directions, so a setter caller must always pass an identity.
   */
  @NotNull SequenceIdentity getSequenceIdentity();
  void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity);
}
