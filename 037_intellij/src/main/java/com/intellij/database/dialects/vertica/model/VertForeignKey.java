/*
 * Declares a Vertica foreign key. It records the referenced table only as a numeric id, not as an
 * element reference, and adds a disabled flag and its own object id.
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

/** A foreign key of the Vertica model. */
public interface VertForeignKey extends BasicModForeignKey, BasicModIdentifiedElement {
  /**
   * Bound by name to getRefTableId and setRefTableId below. The long class makes the value a
   * primitive, so the getter never returns null.
   */
  BasicMetaProperty<Long> REF_TABLE_ID =
    BasicMetaProperty.of("refTableId", VertForeignKey.class, "getRefTableId", VertForeignKey.class, "setRefTableId", long.class);

  boolean isDisabled();
  void setDisabled(boolean disabled);
  long getRefTableId();
  void setRefTableId(long refTableId);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertForeignKey.class, "getObjectId", VertForeignKey.class, "setObjectId", long.class);


  /** Its schema, of the model's type. */
  default @Nullable VertSchema getSchema_2() {
    return (VertSchema)getSchema();
  }

  @Override
  default @Nullable VertTable getTable() {
    // Narrows the inherited table accessor to VertTable by casting the parent.
    return (VertTable)getParent();
  }
}
