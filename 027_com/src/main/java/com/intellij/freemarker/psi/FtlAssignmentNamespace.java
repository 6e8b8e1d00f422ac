package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

/**
 * "in ns" of "#assign": the namespace the assignment goes to.
 */
public class FtlAssignmentNamespace extends FtlCompositeElement {
  public FtlAssignmentNamespace(ASTNode node) {
    super(node);
  }
}
