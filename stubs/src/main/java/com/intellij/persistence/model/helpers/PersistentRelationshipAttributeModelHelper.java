// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.helpers;

public interface PersistentRelationshipAttributeModelHelper {
  default boolean isInverseSide() {
    return false;
  }

  default String getMappedByAttributeName() {
    return null;
  }
}
