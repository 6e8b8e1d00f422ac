/*
 * Declares a Derby def type as a named schema object.
 */
package com.intellij.database.dialects.derby.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import org.jetbrains.annotations.Nullable;

/** A def type of the Derby model. */
public interface DerbyDefType extends BasicSchemaObject, BasicModNamedElement {
  /**
   * Narrows the schema by casting the parent, so the parent must be a DerbySchema or null.
   */
  @Override
  default @Nullable DerbySchema getSchema() {
    return (DerbySchema)getParent();
  }

}
