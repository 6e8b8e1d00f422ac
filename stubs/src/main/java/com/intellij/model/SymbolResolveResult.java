// Stand-in for the host platform: only what the parts call.
package com.intellij.model;

/** A result of resolving a symbol reference: the symbol it resolves to. */
public interface SymbolResolveResult {
  Symbol getTarget();
}
