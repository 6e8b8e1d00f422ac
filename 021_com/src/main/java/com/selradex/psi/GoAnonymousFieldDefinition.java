/*
 * Defaults give no type or reference; getRawType just returns getType, so overriding getType
 * changes both.
 */
package com.selradex.psi;

public interface GoAnonymousFieldDefinition extends GoNamedElement {
  default GoType getRawType() {
    return getType();
  }

  default GoTypeReferenceExpression getTypeReferenceExpression() {
    return null;
  }


  default GoType getType() {
    return null;
  }
}
