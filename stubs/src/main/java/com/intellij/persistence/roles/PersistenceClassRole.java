// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.roles;

import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistentObject;

public interface PersistenceClassRole {
  default PersistentObject getPersistentObject() {
    return null;
  }

  default PersistenceFacet getFacet() {
    return null;
  }

  default PersistenceListener getEntityListener() {
    return null;
  }

  default PersistenceClassRoleEnum getType() {
    return null;
  }

  default com.intellij.persistence.model.PersistencePackage getPersistenceUnit() {
    return null;
  }
}
