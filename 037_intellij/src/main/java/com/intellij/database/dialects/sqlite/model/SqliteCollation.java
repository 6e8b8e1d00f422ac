/*
 * Describes a named SQLite collation whose parent is the model root, reached by casting the parent
 * element.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.Nullable;

/** A collation of the SQLite model. */
public interface SqliteCollation extends BasicModNamedElement {
  default @Nullable SqliteRoot getRoot() {
    return (SqliteRoot)getParent();
  }

}
