// Stand-in for the host platform: only what the parts call.
package com.intellij.model.psi;

/** A reference from an element to a symbol. */
public interface PsiSymbolReference {
  /** The symbols the reference resolves to; none here unless the reference tells. */
  default java.util.Collection<? extends com.intellij.model.SymbolResolveResult> resolveReference() {
    return java.util.Collections.emptyList();
  }
}
