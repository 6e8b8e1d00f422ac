/*
 * Models a schema sequence with a cycling flag, a cache size, a required data type and a required
 * SequenceIdentity. Because it is an MsSchemaObject, it also carries creation and modification
 * timestamps and extended properties.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A sequence of a schema. */
public interface MsSequence extends BasicModSequence, MsSchemaObject {
  BasicMetaProperty<Boolean> CYCLED =
    BasicMetaProperty.of("cycled", MsSequence.class, "isCycled", MsSequence.class, "setCycled", boolean.class);
  boolean isCycled();
  void setCycled(boolean cycled);
  /**
   * The cache size is a primitive long, so it cannot express an absent value the way a null could.
   */
  BasicMetaProperty<Long> CACHE_SIZE =
    BasicMetaProperty.of("cacheSize", MsSequence.class, "getCacheSize", MsSequence.class, "setCacheSize", long.class);
  long getCacheSize();
  void setCacheSize(long cacheSize);
  BasicMetaProperty<DataType> DATA_TYPE =
    BasicMetaProperty.of("dataType", MsSequence.class, "getDataType", MsSequence.class, "setDataType", DataType.class);
  @NotNull DataType getDataType();
  void setDataType(@NotNull DataType dataType);
  @NotNull SequenceIdentity getSequenceIdentity();
  void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity);
}
