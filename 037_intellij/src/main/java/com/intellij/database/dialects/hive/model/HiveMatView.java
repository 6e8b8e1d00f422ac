/*
 * Describes a Hive materialized view under a schema: its index, foreign-key and check families,
 * flags, errors, source text length and name-value properties. The PROPERTIES and
 * SOURCE_TEXT_LENGTH meta properties expose two of these to the model through string-named
 * accessors.
 */
package com.intellij.database.dialects.hive.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.hivebase.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A materialized view of the Hive model. */
public interface HiveMatView extends HiveLikeTable, BasicModTableOrView {
  /**
   * The value class is the raw List.class because Java cannot express a class literal such as
   * List<NameValue>.
   */
  BasicMetaProperty<List<NameValue>> PROPERTIES =
    BasicMetaProperty.of("properties", HiveMatView.class, "getProperties", HiveMatView.class, "setProperties", List.class);
  /**
   * int.class matches the primitive getSourceTextLength, so the value never reads as null.
   */
  BasicMetaProperty<Integer> SOURCE_TEXT_LENGTH =
    BasicMetaProperty.of("sourceTextLength", HiveMatView.class, "getSourceTextLength", HiveMatView.class, "setSourceTextLength", int.class);

  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  boolean isInvalid();
  void setInvalid(boolean invalid);
  boolean isObfuscated();
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  boolean isSystem();
  void setSystem(boolean system);
  boolean isTemporary();
  void setTemporary(boolean temporary);
  int getSourceTextLength();
  void setSourceTextLength(int sourceTextLength);
  List<NameValue> getProperties();
  void setProperties(@Nullable List<NameValue> properties);
  /**
   * Varargs form of the setter above, for passing pairs one by one.
   */
  void setProperties(NameValue... properties);
  
  
  

  /**
   * The parent is the schema that lists this view in getMatViews; other parents throw
   * ClassCastException.
   */
  @Override
  default @Nullable HiveSchema getSchema() {
    return (HiveSchema)getParent();
  }
}
