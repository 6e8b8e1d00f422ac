// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

/** The host's JSP parser is not here: it builds the tree the builder holds, with nothing parsed. */
public class JspParser implements PsiParser {
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    return builder.getTreeBuilt();
  }
}
