// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.tree.jsp;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.tree.CustomParsingType;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.CharTable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IJspElementType extends IElementType implements CustomParsingType, com.intellij.psi.tree.ICompositeElementType {
  private static final Pattern DIRECTIVE_NAME = Pattern.compile("<%@\\s*([\\w.:-]+)");
  private static final Pattern ATTRIBUTE = Pattern.compile("([\\w.:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

  public IJspElementType(String debugName) {
    super(debugName, null);
  }

  /** The page's root tag is the JSP plug-in's root tag element, which stands in its node's place. */
  @Override
  public ASTNode createCompositeNode() {
    if (this != BaseJspElementType.JSP_ROOT_TAG) return null;
    try {
      return (ASTNode)Class.forName("com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTagImpl").getConstructor().newInstance();
    }
    catch (ReflectiveOperationException e) {
      return null;
    }
  }

  /**
   * A directive's text ({@code <%@ name attr="value" %>}) parses into the JSP plug-in's directive element, with
   * its name and attributes; the other JSP elements hold Java, which the stand-in does not parse.
   */
  @Override
  public ASTNode parse(CharSequence text, CharTable table) {
    if (this != BaseJspElementType.JSP_DIRECTIVE) return null;
    XmlTagImpl directive;
    try {
      directive = (XmlTagImpl)Class.forName("com.intellij.psi.impl.source.jsp.jspXml.JspDirectiveImpl").getConstructor().newInstance();
    }
    catch (ReflectiveOperationException e) {
      return null;
    }
    Matcher name = DIRECTIVE_NAME.matcher(text);
    if (!name.lookingAt()) return directive;
    directive.setName(name.group(1));
    Matcher attribute = ATTRIBUTE.matcher(text);
    attribute.region(name.end(), text.length());
    while (attribute.find()) {
      directive.setAttribute(attribute.group(1), attribute.group(2) != null ? attribute.group(2) : attribute.group(3));
    }
    return directive;
  }
}
