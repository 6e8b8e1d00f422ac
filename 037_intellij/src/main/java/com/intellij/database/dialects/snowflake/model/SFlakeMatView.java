/*
 * Declares a Snowflake materialized view, a view that owns index, foreign-key and check families
 * and carries the usual source flags. It adds four properties published as meta properties:
 * cluster-by text, invalid and secure flags, and the source text length. Its schema is read from
 * its parent.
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

/** A materialized view of the Snowflake model. */
public interface SFlakeMatView extends BasicModView {
  /**
   * Each meta property names its getter and setter as strings, so renaming an accessor below
   * without changing the string here cuts the link.
   */
  BasicMetaProperty<String> CLUSTER_BY =
    BasicMetaProperty.of("clusterBy", SFlakeMatView.class, "getClusterBy", SFlakeMatView.class, "setClusterBy", String.class);
  BasicMetaProperty<Boolean> INVALID =
    BasicMetaProperty.of("invalid", SFlakeMatView.class, "isInvalid", SFlakeMatView.class, "setInvalid", boolean.class);
  BasicMetaProperty<Boolean> SECURE =
    BasicMetaProperty.of("secure", SFlakeMatView.class, "isSecure", SFlakeMatView.class, "setSecure", boolean.class);
  /**
   * Source text length is a primitive int, so it always has a value and can never be null.
   */
  BasicMetaProperty<Integer> SOURCE_TEXT_LENGTH =
    BasicMetaProperty.of("sourceTextLength", SFlakeMatView.class, "getSourceTextLength", SFlakeMatView.class, "setSourceTextLength", int.class);

  /**
   * Indices form a plain family, while foreign keys and checks form naming families, whose members
   * are found by name.
   */
  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  boolean isObfuscated();
  void setObfuscated(boolean value);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean value);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> value);
  boolean isSystem();
  void setSystem(boolean value);
  boolean isTemporary();
  void setTemporary(boolean value);
  /**
   * These pairs back the four meta properties above; the method names here must match the strings
   * given there.
   */
  int getSourceTextLength();
  void setSourceTextLength(int newSourceTextLength);
  boolean isSecure();
  void setSecure(boolean newSecure);
  boolean isInvalid();
  void setInvalid(boolean newInvalid);
  @Nullable String getClusterBy();
  void setClusterBy(@Nullable String newClusterBy);

  /**
   * Casts the parent to a schema; a null parent yields null, and any other parent type throws
   * ClassCastException.
   */
  @Override
  default @Nullable SFlakeSchema getSchema() {
    return (SFlakeSchema)getParent();
  }
}
