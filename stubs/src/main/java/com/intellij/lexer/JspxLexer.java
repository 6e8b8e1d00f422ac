// Stand-in for the host platform: only what the parts call.
package com.intellij.lexer;

/** A JSPX page is an XML document: the plain XML lexer cuts it. */
public class JspxLexer extends XmlLexer {
}
