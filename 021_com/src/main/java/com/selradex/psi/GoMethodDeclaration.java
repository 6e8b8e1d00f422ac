/*
 * A method declaration with a receiver and a receiver type, both null by default.
 */
package com.selradex.psi;

public interface GoMethodDeclaration extends GoFunctionOrMethodDeclaration {
  default GoType getReceiverType() {
    return null;
  }


  default GoReceiver getReceiver() {
    return null;
  }

  /** The type spec of the receiver's type. */
  default GoTypeSpec resolveTypeSpec() {
    // Passes the receiver as it is, so GoPsiImplUtil receives null when no receiver is set.
    return com.selradex.psi.impl.GoPsiImplUtil.getTypeSpecFromReceiver(getReceiver());
  }
}
