/*
 * Declares the model's view for Vertica. Its descriptors name the accessors of the
 * inherit-privileges, temporary and object-id properties by text. The interface adds flags for
 * invalid, debug-info, system and temporary state, a list of source errors, and index, foreign-key
 * and check families typed for views. getSchema reads the view's parent as its schema.
 */
package com.intellij.database.dialects.vertica.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.vertica.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A view of the Vertica model. */
public interface VertView extends BasicModView, BasicModIdentifiedElement {
  BasicMetaProperty<Boolean> INHERIT_PRIVILEGES =
    BasicMetaProperty.of("inheritPrivileges", VertView.class, "isInheritPrivileges", VertView.class, "setInheritPrivileges", boolean.class);
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", VertView.class, "isTemporary", VertView.class, "setTemporary", boolean.class);

  @NotNull ModFamily<? extends BasicModIndex> getIndices();
  ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  ModNamingFamily<? extends BasicModCheck> getChecks();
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
  boolean isInheritPrivileges();
  void setInheritPrivileges(boolean inheritPrivileges);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertView.class, "getObjectId", VertView.class, "setObjectId", long.class);


  @Override
  default @Nullable VertSchema getSchema() {
    // A null parent gives null, and a parent other than a VertSchema throws ClassCastException.
    return (VertSchema)getParent();
  }
}
