// Stand-in for the host platform: only what the parts call.
package com.intellij.model.psi;

/** A reference from an element to a symbol. */
public interface PsiSymbolReference {
}
