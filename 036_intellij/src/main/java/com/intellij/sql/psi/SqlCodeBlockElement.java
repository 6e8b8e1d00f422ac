package com.intellij.sql.psi;

/** A routine's body that is parsed as a code block of its own (in the dialect its language names). */
public interface SqlCodeBlockElement extends SqlElement {
  /** The node type of such a body. */
  interface SqlCodeBlockElementType {
  }
}
