// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.roles;

import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistentObject;

public interface PersistenceClassRole {
  /**
   * Each getter here gives null unless a role overrides it; the roles made by
   * PersistenceCommonUtil.getPersistenceRoles override four of them, but never getIcon.
   */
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

  /** The role's kind as words ("Entity", "Mapped Superclass"). */
  default String getTitle() {
    PersistenceClassRoleEnum type = getType();
    if (type == null) return null;
    StringBuilder title = new StringBuilder();
    for (String word : type.name().split("_")) {
      if (title.length() > 0) title.append(' ');
      title.append(word.charAt(0)).append(word.substring(1).toLowerCase());
    }
    return title.toString();
  }

  default javax.swing.Icon getIcon() {
    return null;
  }

  default com.intellij.persistence.model.PersistencePackage getPersistenceUnit() {
    return null;
  }
}
