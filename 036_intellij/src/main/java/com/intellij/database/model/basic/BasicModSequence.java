/*
 * Settable sequence: its identity, cache size and cycle flag, each with a meta property joining
 * BasicSequence's getter to the setter here by method name. The cache size uses long.class and the
 * cycle flag boolean.class, matching the primitive method signatures while the properties are
 * typed Long and Boolean.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;

public interface BasicModSequence extends BasicSequence, BasicModNamedElement {
  BasicMetaProperty<SequenceIdentity> SEQUENCE_IDENTITY =
    BasicMetaProperty.of("sequenceIdentity", BasicSequence.class, "getSequenceIdentity", BasicModSequence.class, "setSequenceIdentity",
                         SequenceIdentity.class);
  BasicMetaProperty<Long> CACHE_SIZE =
    BasicMetaProperty.of("cacheSize", BasicSequence.class, "getCacheSize", BasicModSequence.class, "setCacheSize", long.class);
  BasicMetaProperty<Boolean> CYCLED =
    BasicMetaProperty.of("cycled", BasicSequence.class, "isCycled", BasicModSequence.class, "setCycled", boolean.class);

  void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity);

  void setCacheSize(long cacheSize);

  void setCycled(boolean cycled);
}
