/*
 * Declares an H2 role: a named element with an object id whose parent is an H2Database rather than
 * a schema. AUTO_CREATED and OBJECT_ID expose its autoCreated flag and object id to generic code
 * by property name.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A role of the H2 model. */
public interface H2Role extends BasicModNamedElement, BasicModIdentifiedElement {
  BasicMetaProperty<Boolean> AUTO_CREATED =
    BasicMetaProperty.of("autoCreated", H2Role.class, "isAutoCreated", H2Role.class, "setAutoCreated", boolean.class);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", H2Role.class, "getObjectId", H2Role.class, "setObjectId", long.class);

  /**
   * This override narrows getDatabase by casting the parent. A parent that is not an H2Database
   * throws ClassCastException, and a null parent gives null.
   */
  @Override
  default @Nullable H2Database getDatabase() {
    return (H2Database)getParent();
  }

  long getObjectId();
  void setObjectId(long objectId);
  void setAutoCreated(boolean autoCreated);
}
