/*
 * Declares the H2 index owned by an H2Table. AUTO_CREATED, OBJECT_ID and SOURCE_TEXT_LENGTH tie
 * those property names to their accessors so generic code can reach them by name. The other
 * accessors cover the index condition, the clustering and function-based flags, validity and debug
 * flags, and the list of source errors.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An index of the H2 model. */
public interface H2Index extends BasicModIndex, BasicModIdentifiedElement {
  /**
   * boolean.class marks a primitive flag, which is why the reader is named isAutoCreated rather
   * than getAutoCreated.
   */
  BasicMetaProperty<Boolean> AUTO_CREATED =
    BasicMetaProperty.of("autoCreated", H2Index.class, "isAutoCreated", H2Index.class, "setAutoCreated", boolean.class);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", H2Index.class, "getObjectId", H2Index.class, "setObjectId", long.class);
  BasicMetaProperty<Integer> SOURCE_TEXT_LENGTH =
    BasicMetaProperty.of("sourceTextLength", H2Index.class, "getSourceTextLength", H2Index.class, "setSourceTextLength", int.class);

  /**
   * The parent is cast unchecked to H2Table; a null parent gives null, and any other parent type
   * throws ClassCastException.
   */
  default @Nullable H2Table getTable() {
    return (H2Table)getParent();
  }

  String getCondition();
  void setCondition(@Nullable String condition);
  boolean isClustering();
  void setClustering(boolean clustering);
  boolean isFunctionBased();
  void setFunctionBased(boolean functionBased);
  boolean isInvalid();
  void setInvalid(boolean invalid);
  boolean isObfuscated();
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  List<SourceError> getErrors();
  /**
   * The errors list must not be null. An index with no errors takes an empty list.
   */
  void setErrors(@NotNull List<SourceError> errors);
  long getObjectId();
  void setObjectId(long objectId);
  int getSourceTextLength();
  void setSourceTextLength(int sourceTextLength);
  void setAutoCreated(boolean autoCreated);
}
