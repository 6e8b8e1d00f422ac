/*
 * Describes a Hive function held directly by the model root, with its flags, errors, implementing
 * class name and temporary state. The CLASS_NAME, TEMPORARY and AUTO_CREATED meta properties bind
 * each property name to accessors named by string. Those strings must keep matching the accessor
 * names.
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

/** A function of the Hive model. */
public interface HiveFunction extends HiveFunctionBase {
  BasicMetaProperty<String> CLASS_NAME =
    BasicMetaProperty.of("className", HiveFunction.class, "getClassName", HiveFunction.class, "setClassName", String.class);
  /**
   * Uses boolean.class, the primitive type, to match the primitive result of isTemporary.
   */
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", HiveFunction.class, "isTemporary", HiveFunction.class, "setTemporary", boolean.class);

  boolean isInvalid();
  void setInvalid(boolean _value);
  void setObfuscated(boolean _value);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean _value);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> _value);
  boolean isDeterministic();
  void setDeterministic(boolean _value);
  @Nullable String getClassName();
  void setClassName(@Nullable String _value);
  boolean isTemporary();
  void setTemporary(boolean _value);
  void setAutoCreated(boolean _value);

  /**
   * These functions sit under the root, as HiveRoot.getFunctions lists them, whereas
   * HiveSchema.getFunctions lists HivePersistentFunction instead. A null parent gives null.
   */
  default @Nullable HiveRoot getRoot() {
    return (HiveRoot)getParent();
  }
  BasicMetaProperty<Boolean> AUTO_CREATED =
    BasicMetaProperty.of("autoCreated", HiveFunction.class, "isAutoCreated", HiveFunction.class, "setAutoCreated", boolean.class);
}
