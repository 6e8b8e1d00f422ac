/*
 * Declares the Couchbase table column, whose table is its parent cast on read, with setters for
 * its auto-increment and computed flags.
 */
package com.intellij.database.dialects.couchbase.model;

import com.intellij.database.model.basic.BasicModTableColumn;
import org.jetbrains.annotations.Nullable;

/** A table column of the Couchbase model. */
public interface CouchbaseTableColumn extends BasicModTableColumn {
  default @Nullable CouchbaseTable getTable() {
    return (CouchbaseTable)getParent();
  }

  void setAutoInc(boolean newValue);
  void setComputed(boolean newValue);
}
