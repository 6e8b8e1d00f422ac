/*
 * Describes a Derby table in the database model. Its indices, foreign keys, checks and triggers
 * come as naming families of Derby types. SYSTEM and TEMPORARY bind the system and temporary flags
 * to accessor methods found by name, typed boolean.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table of the Derby model. */
public interface DerbyTable extends BasicTable, BasicModTableOrView {
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", DerbyTable.class, "isSystem", DerbyTable.class, "setSystem", boolean.class);
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", DerbyTable.class, "isTemporary", DerbyTable.class, "setTemporary", boolean.class);

  @Override
  default @Nullable DerbySchema getSchema() {
    // The parent is taken to be a DerbySchema: a null parent casts to null, and a parent of any
    // other type throws ClassCastException.
    return (DerbySchema)getParent();
  }

  @NotNull ModNamingFamily<? extends DerbyIndex> getIndices();
  @NotNull ModNamingFamily<? extends DerbyForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends DerbyCheck> getChecks();
  @NotNull ModNamingFamily<? extends DerbyTrigger> getTriggers();
  void setSystem(boolean system);
  void setTemporary(boolean temporary);
}
