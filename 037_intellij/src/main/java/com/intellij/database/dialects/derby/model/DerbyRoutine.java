/*
 * Declares a Derby routine that can be overloaded. It has flags for determinism, validity and
 * debug info, a list of source errors and an external name, which EXTERNAL_NAME exposes to the
 * meta model.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A routine of the Derby model. */
public interface DerbyRoutine extends BasicModRoutine, BasicOverloadable {
  /**
   * Binds "externalName" to getExternalName and setExternalName by method name.
   */
  BasicMetaProperty<String> EXTERNAL_NAME =
    BasicMetaProperty.of("externalName", DerbyRoutine.class, "getExternalName", DerbyRoutine.class, "setExternalName", String.class);

  /**
   * Narrows the schema by casting the parent, which yields null when the routine has no parent.
   */
  @Override
  default @Nullable DerbySchema getSchema() {
    return (DerbySchema)getParent();
  }

  boolean isDeterministic();
  void setDeterministic(boolean value);
  boolean isInvalid();
  void setInvalid(boolean value);
  void setObfuscated(boolean value);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean value);
  List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> value);
  @Nullable String getExternalName();
  void setExternalName(@Nullable String value);
}
