// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public interface PsiSubstitutor {
  PsiSubstitutor EMPTY = new PsiSubstitutor() {
  };

  /** Where a resolve walk keeps the substitutor of the class it is in. */
  com.intellij.openapi.util.Key<PsiSubstitutor> KEY = com.intellij.openapi.util.Key.create("SUBSTITUTOR");

  /** The type with the class's type parameters put in; the stand-in knows none and gives the type. */
  default PsiType substitute(PsiType type) {
    return type;
  }
}
