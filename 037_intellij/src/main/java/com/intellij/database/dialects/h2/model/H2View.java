/*
 * Declares an H2 view under an H2Schema, with OBJECT_ID and SYSTEM meta properties and accessors
 * for validity, temporary, debug and source-error state. Its index, foreign key and check families
 * are typed only with the basic element kinds, unlike H2Table, which narrows them to H2 kinds.
 * Code reading them from a view therefore sees BasicModIndex, BasicModForeignKey and
 * BasicModCheck. Indices use a plain ModFamily rather than a naming family.
 */
package com.intellij.database.dialects.h2.model;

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

/** A view of the H2 model. */
public interface H2View extends BasicModView, BasicModIdentifiedElement {
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", H2View.class, "getObjectId", H2View.class, "setObjectId", long.class);
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", H2View.class, "isSystem", H2View.class, "setSystem", boolean.class);

  /**
   * The parent is cast unchecked: null gives null, and a non-H2Schema parent throws
   * ClassCastException.
   */
  @Override
  default @Nullable H2Schema getSchema() {
    return (H2Schema)getParent();
  }

  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  @NotNull ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends BasicModCheck> getChecks();
  boolean isInvalid();
  void setInvalid(boolean value);
  void setObfuscated(boolean value);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean value);
  @NotNull List<SourceError> getErrors();
  /**
   * The errors list must not be null; a view without errors takes an empty list.
   */
  void setErrors(@NotNull List<SourceError> value);
  boolean isTemporary();
  void setTemporary(boolean value);
  long getObjectId();
  void setObjectId(long value);
  boolean isSystem();
  void setSystem(boolean value);
}
