/*
 * Declares a Vertica index with tokenizer and stemmer names, a condition, clustering and
 * function-based flags, and an object id. Its kind is fixed to INDEX. The table and schema come
 * from casting the parent and the schema.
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

/** An index of the Vertica model. */
public interface VertIndex extends BasicModIndex, BasicModIdentifiedElement {
  /**
   * Only tokenizer and stemmer get meta properties besides the object id. Condition, clustering
   * and function-based have accessors only.
   */
  BasicMetaProperty<String> STEMMER =
    BasicMetaProperty.of("stemmer", VertIndex.class, "getStemmer", VertIndex.class, "setStemmer", String.class);
  BasicMetaProperty<String> TOKENIZER =
    BasicMetaProperty.of("tokenizer", VertIndex.class, "getTokenizer", VertIndex.class, "setTokenizer", String.class);

  String getTokenizer();
  void setTokenizer(@Nullable String tokenizer);
  String getStemmer();
  void setStemmer(@Nullable String stemmer);
  String getCondition();
  void setCondition(@Nullable String condition);
  boolean isClustering();
  void setClustering(boolean clustering);
  boolean isFunctionBased();
  void setFunctionBased(boolean functionBased);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertIndex.class, "getObjectId", VertIndex.class, "setObjectId", long.class);


  @Override
  default @NotNull ObjectKind getKind() {
    // A constant, so every VertIndex reports INDEX whatever its state; getDasChildren compares
    // against this constant when filtering by kind.
    return ObjectKind.INDEX;
  }

  /** Its schema, of the model's type. */
  default @Nullable VertSchema getSchema_2() {
    return (VertSchema)getSchema();
  }

  default @Nullable VertTable getTable() {
    // A null parent gives null, and a parent that is not a VertTable throws ClassCastException.
    return (VertTable)getParent();
  }
}
