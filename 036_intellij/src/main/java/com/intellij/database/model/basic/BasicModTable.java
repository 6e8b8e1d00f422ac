/*
 * Adds the temporary and system flags to a settable table or view, each with a meta property
 * pairing BasicTable's getter with its setter here by name.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;

/** A table whose flags can be set. */
public interface BasicModTable extends BasicTable, BasicModTableOrView {
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", BasicTable.class, "isTemporary", BasicModTable.class, "setTemporary", boolean.class);
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", BasicTable.class, "isSystem", BasicModTable.class, "setSystem", boolean.class);

  void setTemporary(boolean temporary);

  void setSystem(boolean system);
}
