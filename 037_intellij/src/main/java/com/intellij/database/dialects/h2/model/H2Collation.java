/*
 * Models a collation that belongs to an H2 database rather than a schema; its database comes from
 * casting the parent to H2Database.
 */
package com.intellij.database.dialects.h2.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import org.jetbrains.annotations.Nullable;

/** A collation of the H2 model. */
public interface H2Collation extends BasicSchemaObject, BasicModNamedElement {
  @Override
  default @Nullable H2Database getDatabase() {
    return (H2Database)getParent();
  }

}
