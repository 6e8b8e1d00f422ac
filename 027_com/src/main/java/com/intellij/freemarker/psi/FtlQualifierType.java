package com.intellij.freemarker.psi;

import org.jetbrains.annotations.NonNls;

/**
 * The node type of an expression that may stand before a dot, a built-in ("?") or a call: the parser looks for it on
 * its left.
 */
public class FtlQualifierType extends FtlCompositeElementType {
  public FtlQualifierType(@NonNls String debugName) {
    super(debugName);
  }
}
