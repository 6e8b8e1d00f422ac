// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

/** The host's JSP parser is not here: the page's tokens make one XML document (a directive token parses into its tag). */
public class JspParser implements PsiParser {
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    PsiBuilder.Marker document = builder.mark();
    while (!builder.eof()) builder.advanceLexer();
    document.done(com.intellij.psi.xml.XmlElementType.XML_DOCUMENT);
    file.done(root);
    return builder.getTreeBuilt();
  }
}
