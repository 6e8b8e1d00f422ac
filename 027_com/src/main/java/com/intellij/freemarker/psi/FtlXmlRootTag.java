package com.intellij.freemarker.psi;

import com.intellij.lang.ASTNode;

/**
 * The root tag of a template: everything in the file is inside it.
 */
public class FtlXmlRootTag extends FtlXmlTag {
  public FtlXmlRootTag(ASTNode node) {
    super(node);
  }
}
