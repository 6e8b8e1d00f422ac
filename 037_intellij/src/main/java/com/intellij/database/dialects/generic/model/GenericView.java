/*
 * Models a generic view: positioned view columns, and families of indices, foreign keys and checks
 * typed only as basic elements. It also holds validity and debug flags, source errors and length,
 * and system and temporary flags. GenericViewColumn finds its view by casting its parent back to
 * this type.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModView;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModFamily;
import java.util.List;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModCheck;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.database.model.families.ModPositioningNamingFamily;

/** A view of the generic model. */
public interface GenericView extends BasicModView {
  /**
   * Narrows the columns family to GenericViewColumn, which matches the view columns' cast of their
   * parent to GenericView.
   */
  @Override
  @NotNull ModPositioningNamingFamily<? extends GenericViewColumn> getColumns();

  /**
   * Views hang under a GenericSchema, and the cast throws ClassCastException for any other parent.
   */
  @Override
  default @Nullable GenericSchema getSchema() {
    return (GenericSchema)getParent();
  }

  /**
   * Indices come as a plain ModFamily, not as the naming family GenericTable uses.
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
  int getSourceTextLength();
  void setSourceTextLength(int sourceTextLength);
}
