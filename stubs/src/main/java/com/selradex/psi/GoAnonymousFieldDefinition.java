// Stand-in for the host platform: only what the parts call.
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
