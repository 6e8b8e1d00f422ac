/*
 * Describes a Snowflake sequence in the model, adding a cache size, a cycle flag and a sequence
 * identity to the shared sequence contract.
 */
package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.snowflake.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A sequence of the Snowflake model. */
public interface SFlakeSequence extends BasicSchemaObject, BasicModNamedElement, BasicModSequence {
  /**
   * Only the sequence identity gets a meta property constant in this interface; the cache size and
   * cycle accessors below have none here.
   */
  BasicMetaProperty<SequenceIdentity> SEQUENCE_IDENTITY =
    BasicMetaProperty.of("sequenceIdentity", SFlakeSequence.class, "getSequenceIdentity", SFlakeSequence.class, "setSequenceIdentity", SequenceIdentity.class);

  long getCacheSize();
  void setCacheSize(long cacheSize);
  boolean isCycled();
  void setCycled(boolean cycled);
  @NotNull SequenceIdentity getSequenceIdentity();
  void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity);
}
