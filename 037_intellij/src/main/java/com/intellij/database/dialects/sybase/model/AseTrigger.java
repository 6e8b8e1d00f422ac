/*
 * Declares a trigger with a disabled flag, which generic code reads through its meta property, and
 * finds the trigger's table or view from its parent.
 */
package com.intellij.database.dialects.sybase.model;

import com.intellij.database.model.basic.BasicLikeTable;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A trigger of a table, which may be disabled. */
public interface AseTrigger extends BasicModTrigger, AseSchemaObject {
  BasicMetaProperty<Boolean> DISABLED =
    BasicMetaProperty.of("disabled", AseTrigger.class, "isDisabled", AseTrigger.class, "setDisabled", boolean.class);

  boolean isDisabled();
  void setDisabled(boolean disabled);

  default @Nullable BasicLikeTable getLikeTable() {
    // The cast assumes the parent is a table or view. A null parent yields null.
    return (BasicLikeTable)getParent();
  }
}
