package com.intellij.database.model.basic;

import com.intellij.database.model.SequenceIdentity;
import org.jetbrains.annotations.NotNull;

/** A sequence: its identity (start, increment, next value, bounds), its cache size and whether it cycles. */
public interface BasicSequence extends BasicSchemaObject {
  @NotNull SequenceIdentity getSequenceIdentity();

  long getCacheSize();

  boolean isCycled();
}
