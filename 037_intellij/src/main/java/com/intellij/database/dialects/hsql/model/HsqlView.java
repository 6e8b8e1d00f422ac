/*
 * Declares the HSQLDB view element under a schema. Its object id and system flag are meta
 * properties. Its families of indices, foreign keys and checks are typed to the basic interfaces
 * rather than HSQLDB ones. It also keeps invalid, temporary and debug-info flags and a list of
 * source errors.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModView;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A view of the HSQLDB model. */
public interface HsqlView extends BasicModView, BasicModIdentifiedElement {
  /**
   * Meta property for the view's object id, declared with the primitive long type.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", HsqlView.class, "getObjectId", HsqlView.class, "setObjectId", long.class);
  /**
   * Meta property for the system flag, read through isSystem and written through setSystem, both
   * declared below.
   */
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", HsqlView.class, "isSystem", HsqlView.class, "setSystem", boolean.class);

  /**
   * The schema is the parent cast to HsqlSchema; there is null without a parent.
   */
  @Override
  default @Nullable HsqlSchema getSchema() {
    return (HsqlSchema)getParent();
  }

  /**
   * Indices use a plain family with no naming, while foreign keys and checks are naming families.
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
  boolean isTemporary();
  void setTemporary(boolean temporary);
  boolean isSystem();
  void setSystem(boolean system);
}
