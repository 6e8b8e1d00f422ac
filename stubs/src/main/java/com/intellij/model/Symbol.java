// Stand-in for the host platform: only what the parts call.
package com.intellij.model;

/** Something a reference can resolve to (a declaration, a database object); kept across changes by its pointer. */
public interface Symbol {
  /** A pointer that gives this symbol back while it lives. */
  default Pointer<? extends Symbol> createPointer() {
    Symbol symbol = this;
    return () -> symbol;
  }
}
