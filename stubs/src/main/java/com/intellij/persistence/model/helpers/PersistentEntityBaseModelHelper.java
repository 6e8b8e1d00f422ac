// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceQuery;

import java.util.List;

/** What an entity or mapped superclass declares: its attributes and named queries. */
public interface PersistentEntityBaseModelHelper extends PersistentObjectModelHelper {
  default List<? extends PersistenceQuery> getNamedQueries() {
    return List.of();
  }

  default List<? extends PersistenceQuery> getNamedNativeQueries() {
    return List.of();
  }
}
