/*
 * Declares the Hive view element: table properties as name-value pairs with a PROPERTIES constant
 * bound to HiveView, the invalid, debug-info, system and temporary flags, a list of source errors,
 * and index, foreign-key and check families typed to the basic kinds. The schema comes from
 * casting the parent.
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

/** A view of the Hive model. */
public interface HiveView extends HiveLikeTable, BasicModView, com.intellij.database.dialects.hivebase.model.HiveBaseView {
  BasicMetaProperty<List<NameValue>> PROPERTIES =
    BasicMetaProperty.of("properties", HiveView.class, "getProperties", HiveView.class, "setProperties", List.class);

  /**
   * Indices use a plain ModFamily, while foreign keys and checks use naming families.
   */
  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  boolean isSystem();
  void setSystem(boolean system);
  boolean isTemporary();
  void setTemporary(boolean temporary);
  List<NameValue> getProperties();
  void setProperties(@Nullable List<NameValue> properties);
  void setProperties(NameValue... properties);

  /**
   * A null parent gives null; another parent type throws ClassCastException.
   */
  @Override
  default @Nullable HiveSchema getSchema() {
    return (HiveSchema)getParent();
  }
}
