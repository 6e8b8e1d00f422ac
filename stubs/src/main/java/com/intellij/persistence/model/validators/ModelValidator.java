// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.model.validators;

import com.intellij.persistence.model.PersistentAttributeType;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.util.JavaTypeInfo;

/** Checks a persistence model's attributes: each check gives a problem's message, or null where there is none. */
public interface ModelValidator {
  default String getAttributeTypeProblem(JavaTypeInfo javaType, PersistentAttributeType attributeType, boolean byLob) {
    return null;
  }

  default String getRelationshipProblem(PersistentRelationshipAttribute attribute, PersistentRelationshipAttribute parallelAttribute) {
    return null;
  }
}
