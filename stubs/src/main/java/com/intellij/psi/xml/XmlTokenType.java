// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

public class XmlTokenType {

  public static final com.intellij.psi.tree.IElementType XML_COMMENT_CHARACTERS = new com.intellij.psi.tree.IElementType("XML_COMMENT_CHARACTERS", null);

  public static final com.intellij.psi.tree.IElementType XML_COMMENT_START = new com.intellij.psi.tree.IElementType("XML_COMMENT_START", null);
}
