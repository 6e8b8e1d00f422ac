package com.intellij.database.model.basic;

import org.jetbrains.annotations.Nullable;
/** An object held by another object of a schema (a column, a key, an index, an argument). */
public interface BasicMinorObject extends BasicNamedElement {
  /** The schema object (a table, a view, a routine) the object belongs to. */
  default @Nullable BasicSchemaObject getMajorObject() {
    for (BasicElement e = getParent(); e != null; e = e.getParent()) {
      if (e instanceof BasicSchemaObject && !(e instanceof BasicMinorObject)) return (BasicSchemaObject)e;
    }
    return null;
  }

}
