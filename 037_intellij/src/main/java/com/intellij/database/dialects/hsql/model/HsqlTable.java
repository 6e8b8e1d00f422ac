/*
 * Declares the HSQLDB table element under a schema. It holds families of indices, foreign keys,
 * checks and triggers. Its system and temporary flags are exposed as meta properties.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table of the HSQLDB model. */
public interface HsqlTable extends BasicTable, BasicModTableOrView {
  /**
   * Meta property for the system flag, read through isSystem and written through setSystem.
   */
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", HsqlTable.class, "isSystem", HsqlTable.class, "setSystem", boolean.class);
  /**
   * Meta property for the temporary flag, read through isTemporary and written through
   * setTemporary.
   */
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", HsqlTable.class, "isTemporary", HsqlTable.class, "setTemporary", boolean.class);

  /**
   * The schema is the parent cast to HsqlSchema, so a detached table gives null.
   */
  @Override
  default @Nullable HsqlSchema getSchema() {
    return (HsqlSchema)getParent();
  }

  /**
   * Indices sit in an identifying family, unlike the naming families that follow.
   */
  @NotNull ModNamingIdentifyingFamily<? extends HsqlIndex> getIndices();
  @NotNull ModNamingFamily<? extends HsqlForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends HsqlCheck> getChecks();
  @NotNull ModNamingFamily<? extends HsqlTrigger> getTriggers();
  void setSystem(boolean system);
  void setTemporary(boolean temporary);
}
