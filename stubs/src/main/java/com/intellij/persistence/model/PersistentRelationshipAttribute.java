// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model;

import com.intellij.persistence.model.helpers.PersistentRelationshipAttributeModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

public interface PersistentRelationshipAttribute extends PersistentAttribute {
  default PersistentRelationshipAttributeModelHelper getAttributeModelHelper() {
    return null;
  }

  default GenericValue<PsiClass> getTargetEntityClass() {
    return null;
  }
}
