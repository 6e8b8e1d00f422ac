// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentSuperclass;

import java.util.List;

/** What a mapping (a mapping file or the annotated classes) declares. */
public interface PersistenceMappingsModelHelper {
  default List<? extends PersistentEntity> getPersistentEntities() {
    return List.of();
  }

  default List<? extends PersistentEmbeddable> getPersistentEmbeddables() {
    return List.of();
  }

  default List<? extends PersistentSuperclass> getPersistentSuperclasses() {
    return List.of();
  }

  default List<? extends PersistenceListener> getPersistentListeners() {
    return List.of();
  }

  default List<? extends PersistenceQuery> getNamedQueries() {
    return List.of();
  }

  default List<? extends PersistenceQuery> getNamedNativeQueries() {
    return List.of();
  }

  /** The access that the mapping declares, or null. */
  default com.intellij.psi.util.PropertyMemberType getDeclaredAccess() {
    return null;
  }
}
