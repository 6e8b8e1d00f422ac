/*
 * Describes a Derby view in the database model, with its schema taken from its parent cast to
 * DerbySchema. Its indices, foreign keys and checks are families of the basic model types rather
 * than Derby ones. It carries invalid, debug-info, temporary and system flags and a list of source
 * errors, each with a setter. SYSTEM exposes the system flag as a meta property, so generic model
 * code can reach it by name.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModView;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A view of the Derby model. */
public interface DerbyView extends BasicModView {
  /**
   * Resolves isSystem and setSystem on DerbyView by name, with a boolean value type.
   */
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", DerbyView.class, "isSystem", DerbyView.class, "setSystem", boolean.class);

  @Override
  default @Nullable DerbySchema getSchema() {
    // A null parent casts to null, and any parent that is not a DerbySchema throws
    // ClassCastException.
    return (DerbySchema)getParent();
  }

  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  boolean isTemporary();
  void setTemporary(boolean temporary);
  boolean isSystem();
  void setSystem(boolean system);
}
