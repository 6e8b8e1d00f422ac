/*
 * Declares a Redshift foreign key that identifies its referenced table by object id and its
 * referenced columns by position. It also has disabled and state number accessors. The owning
 * table is its parent, cast to RsTable.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.properties.*;
import com.intellij.database.dialects.redshift.model.properties.*;
import com.intellij.database.model.DataType;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** A foreign key of the Redshift model. */
public interface RsForeignKey extends BasicModForeignKey, BasicModIdentifiedElement {
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", RsForeignKey.class, "getObjectId", RsForeignKey.class, "setObjectId", long.class);
  /**
   * Column positions are Short values under a raw List.class, so the element type is not checked
   * at runtime.
   */
  BasicMetaProperty<List<Short>> REF_COL_POSITIONS =
    BasicMetaProperty.of("refColPositions", RsForeignKey.class, "getRefColPositions", RsForeignKey.class, "setRefColPositions", List.class);
  BasicMetaProperty<Long> REF_TABLE_ID =
    BasicMetaProperty.of("refTableId", RsForeignKey.class, "getRefTableId", RsForeignKey.class, "setRefTableId", long.class);
  BasicMetaProperty<Long> STATE_NUMBER =
    BasicMetaProperty.of("stateNumber", RsForeignKey.class, "getStateNumber", RsForeignKey.class, "setStateNumber", long.class);

  boolean isDisabled();
  void setDisabled(boolean disabled);
  long getStateNumber();
  void setStateNumber(long stateNumber);
  /**
   * The referenced table is kept as an id, not an element, so reaching it takes a lookup by object
   * id such as RsGeneratedModelUtil.findInDatabase.
   */
  long getRefTableId();
  void setRefTableId(long refTableId);
  @NotNull List<Short> getRefColPositions();
  void setRefColPositions(@Nullable List<Short> refColPositions);
  void setRefColPositions(Short ... refColPositions);

  default @Nullable RsTable getTable() {
    // A null parent yields null; a parent that is not an RsTable throws ClassCastException.
    return (RsTable)getParent();
  }
}
