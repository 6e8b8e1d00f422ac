/*
 * Declares an H2 table under an H2Schema that owns indices, foreign keys, checks and triggers as
 * child families. Indices and triggers use identifying naming families, while foreign keys and
 * checks use plain naming ones. OBJECT_ID, SYSTEM and TEMPORARY expose the object id and the
 * system and temporary flags by property name.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table of the H2 model. */
public interface H2Table extends BasicTable, BasicModTableOrView, BasicModIdentifiedElement {
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", H2Table.class, "getObjectId", H2Table.class, "setObjectId", long.class);
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", H2Table.class, "isSystem", H2Table.class, "setSystem", boolean.class);
  BasicMetaProperty<Boolean> TEMPORARY =
    BasicMetaProperty.of("temporary", H2Table.class, "isTemporary", H2Table.class, "setTemporary", boolean.class);

  /**
   * An unchecked cast: a null parent gives null, and a parent that is not an H2Schema throws
   * ClassCastException.
   */
  @Override
  default @Nullable H2Schema getSchema() {
    return (H2Schema)getParent();
  }

  /**
   * These family getters are typed with H2 element kinds (H2Index, H2ForeignKey, H2Check,
   * H2Trigger), so callers get the H2 accessors without casting.
   */
  @NotNull ModNamingIdentifyingFamily<? extends H2Index> getIndices();
  @NotNull ModNamingFamily<? extends H2ForeignKey> getForeignKeys();
  @NotNull ModNamingFamily<? extends H2Check> getChecks();
  @NotNull ModNamingIdentifyingFamily<? extends H2Trigger> getTriggers();
  long getObjectId();
  void setObjectId(long objectId);
  void setSystem(boolean system);
  void setTemporary(boolean temporary);
}
