// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

/**
 * The host's JSP parser is not here: the page's tokens make one XML document, whose root tag holds them all (a directive
 * token parses into its tag, an EL holder into its expression), and each XML tag (a custom tag such as
 * {@code <c:out value="${x}"/>}) into a tag with its attributes, as in an XML file.
 */
public class JspParser implements PsiParser {
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    PsiBuilder.Marker document = builder.mark();
    PsiBuilder.Marker rootTag = builder.mark();
    new com.intellij.psi.impl.source.parsing.xml.XmlParsing(builder).parseContent(null);
    rootTag.done(com.intellij.psi.jsp.BaseJspElementType.JSP_ROOT_TAG);
    document.done(com.intellij.psi.xml.XmlElementType.XML_DOCUMENT);
    file.done(root);
    return builder.getTreeBuilt();
  }
}
