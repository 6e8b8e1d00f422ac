// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.helpers;

public interface PersistentRelationshipAttributeModelHelper extends PersistentAttributeModelHelper {
  default boolean isInverseSide() {
    return false;
  }

  default String getMappedByAttributeName() {
    return null;
  }

  /** Whether the relationship's side (this one or the other) may be missing. */
  default boolean isRelationshipSideOptional(boolean thisSide) {
    return true;
  }

  /** The fetch type's name, or null. */
  default String getFetchType() {
    return null;
  }

  /** The names of the operations that cascade. */
  default java.util.Collection<String> getCascadeTypes() {
    return java.util.List.of();
  }

  /** The target's attribute that keys a map relationship. */
  default com.intellij.util.xml.GenericValue<com.intellij.persistence.model.PersistentAttribute> getMapKey() {
    return null;
  }
}
