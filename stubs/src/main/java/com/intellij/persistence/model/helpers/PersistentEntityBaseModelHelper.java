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

  /** The entity's table. */
  default com.intellij.persistence.model.TableInfoProvider getTable() {
    return null;
  }

  default java.util.List<? extends com.intellij.persistence.model.TableInfoProvider> getSecondaryTables() {
    return java.util.List.of();
  }

  /** How the descendant's hierarchy is stored. */
  default com.intellij.persistence.model.PersistenceInheritanceType getInheritanceType(com.intellij.persistence.model.PersistentEntity descendant) {
    return null;
  }
}
