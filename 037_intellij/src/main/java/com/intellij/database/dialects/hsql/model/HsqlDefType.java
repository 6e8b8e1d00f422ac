/*
 * Declares an HSQLDB schema object that is named and carries an object id, with the schema found
 * by casting the parent.
 */
package com.intellij.database.dialects.hsql.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A def type of the HSQLDB model. */
public interface HsqlDefType extends BasicSchemaObject, BasicModNamedElement, BasicModIdentifiedElement {
  /**
   * Registered as a primitive long, so the id has no null state.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", HsqlDefType.class, "getObjectId", HsqlDefType.class, "setObjectId", long.class);

  /**
   * A null parent gives null; another type throws ClassCastException.
   */
  @Override
  default @Nullable HsqlSchema getSchema() {
    return (HsqlSchema)getParent();
  }

}
