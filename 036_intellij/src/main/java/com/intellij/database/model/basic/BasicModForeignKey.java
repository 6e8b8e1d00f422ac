package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;

import com.intellij.database.model.properties.CascadeRule;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface BasicModForeignKey extends BasicForeignKey, BasicModConstraint {
  BasicMetaProperty<CascadeRule> ON_UPDATE =
    BasicMetaProperty.of("onUpdate", BasicForeignKey.class, "getOnUpdate", BasicModForeignKey.class, "setOnUpdate", CascadeRule.class);
  BasicMetaProperty<CascadeRule> ON_DELETE =
    BasicMetaProperty.of("onDelete", BasicForeignKey.class, "getOnDelete", BasicModForeignKey.class, "setOnDelete", CascadeRule.class);
  BasicMetaProperty<Boolean> DEFERRABLE =
    BasicMetaProperty.of("deferrable", BasicForeignKey.class, "isDeferrable", BasicModForeignKey.class, "setDeferrable", boolean.class);
  BasicMetaProperty<Boolean> INITIALLY_DEFERRED =
    BasicMetaProperty.of("initiallyDeferred", BasicForeignKey.class, "isInitiallyDeferred", BasicModForeignKey.class,
                         "setInitiallyDeferred", boolean.class);

  /** The table the key refers to, found in the model by its schema and name; null where the model has none. */
  @Nullable BasicTableOrView getRefTable();

  void setRefSchemaName(@Nullable String refSchemaName);

  void setRefTableName(@Nullable String refTableName);

  void setRefKeyName(@Nullable String refKeyName);

  void setRefColNames(@NotNull List<String> refColNames);

  void setOnUpdate(@NotNull CascadeRule onUpdate);

  void setOnDelete(@NotNull CascadeRule onDelete);

  void setDeferrable(boolean deferrable);

  void setInitiallyDeferred(boolean initiallyDeferred);
}
