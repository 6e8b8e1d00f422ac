// Stand-in for the host platform: only what the parts call.
package com.selradex.psi;

public interface GoStatement extends GoCompositeElement {
  default GoConstDeclaration getConstDeclaration() {
    return null;
  }

  default GoTypeDeclaration getTypeDeclaration() {
    return null;
  }

  default GoVarDeclaration getVarDeclaration() {
    return null;
  }
}
