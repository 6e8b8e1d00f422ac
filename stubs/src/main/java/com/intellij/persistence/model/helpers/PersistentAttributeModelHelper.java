// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.TableInfoProvider;

/** What an attribute's mapping says of it. */
public interface PersistentAttributeModelHelper {
  default boolean isIdAttribute() {
    return false;
  }

  default boolean isContainer() {
    return false;
  }

  default boolean isFieldAccess() {
    return false;
  }

  default boolean isLob() {
    return false;
  }

  default RelationshipType getRelationshipType() {
    return null;
  }

  default TableInfoProvider getTableInfoProvider() {
    return null;
  }

  /** The columns the attribute is mapped to. */
  default java.util.List<? extends com.intellij.util.xml.GenericValue<String>> getMappedColumns() {
    return java.util.List.of();
  }

  /** The key class of a map attribute. */
  default com.intellij.util.xml.GenericValue<com.intellij.psi.PsiClass> getMapKeyClass() {
    return null;
  }
}
