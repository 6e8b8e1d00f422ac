// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistentAttribute;

import java.util.List;

public interface PersistentObjectModelHelper {
  default List<? extends PersistentAttribute> getAttributes() {
    return List.of();
  }

  /** How the object's attributes are reached by default. */
  default com.intellij.psi.util.PropertyMemberType getDefaultAccessMode() {
    return null;
  }

  /** Whether the object declares its access itself. */
  default boolean isAccessModeFixed() {
    return false;
  }
}
