// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoType extends GoCompositeElement {
  default GoType contextlessResolve() {
    return null;
  }

  default GoTypeReferenceExpression getTypeReferenceExpression() {
    return null;
  }

  default GoType getUnderlyingType(com.intellij.psi.ResolveState context) {
    return null;
  }

  default String getPresentationText() {
    return getText();
  }

  default GoType getContextlessUnderlyingType() {
    return null;
  }
}
