// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

import com.intellij.util.xml.GenericValue;

/** What names a table: its name, catalog and schema. */
public interface TableInfoProvider {
  default GenericValue<String> getTableName() {
    return null;
  }

  default GenericValue<String> getCatalog() {
    return null;
  }

  default GenericValue<String> getSchema() {
    return null;
  }
}
