/*
 * Describes a Snowflake view in the model. Beyond the shared view contract it exposes index,
 * foreign-key and check families, validity and debug flags, a source error list, and system,
 * temporary and secure flags. It reaches its schema by casting the parent.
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

/** A view of the Snowflake model. */
public interface SFlakeView extends BasicModView {
  /**
   * Secure is the only setting of this interface with its own meta property constant.
   */
  BasicMetaProperty<Boolean> SECURE =
    BasicMetaProperty.of("secure", SFlakeView.class, "isSecure", SFlakeView.class, "setSecure", boolean.class);

  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  boolean isInvalid();
  void setInvalid(boolean value);
  void setObfuscated(boolean value);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean value);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  boolean isSystem();
  void setSystem(boolean value);
  boolean isTemporary();
  void setTemporary(boolean value);
  boolean isSecure();
  void setSecure(boolean value);

  @Override
  default @Nullable SFlakeSchema getSchema() {
    // A null parent yields null; a parent that is not a schema throws ClassCastException.
    return (SFlakeSchema)getParent();
  }
}
