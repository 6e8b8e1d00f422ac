// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

/**
 * Builds each token type with a null language, unlike IntelliJ, where the XML token types belong
 * to the XML language.
 */
public class XmlTokenType {

  public static final com.intellij.psi.tree.IElementType XML_COMMENT_CHARACTERS = new com.intellij.psi.tree.xml.IXmlElementType("XML_COMMENT_CHARACTERS", null);

  public static final com.intellij.psi.tree.IElementType XML_COMMENT_START = new com.intellij.psi.tree.xml.IXmlElementType("XML_COMMENT_START", null);
  public static final com.intellij.psi.tree.IElementType XML_ATTRIBUTE_VALUE_END_DELIMITER = new com.intellij.psi.tree.xml.IXmlElementType("XML_ATTRIBUTE_VALUE_END_DELIMITER", null);

  public static final com.intellij.psi.tree.IElementType XML_ATTRIBUTE_VALUE_START_DELIMITER = new com.intellij.psi.tree.xml.IXmlElementType("XML_ATTRIBUTE_VALUE_START_DELIMITER", null);

  public static final com.intellij.psi.tree.IElementType XML_ATTRIBUTE_VALUE_TOKEN = new com.intellij.psi.tree.xml.IXmlElementType("XML_ATTRIBUTE_VALUE_TOKEN", null);

  public static final com.intellij.psi.tree.IElementType XML_EMPTY_ELEMENT_END = new com.intellij.psi.tree.xml.IXmlElementType("XML_EMPTY_ELEMENT_END", null);

  public static final com.intellij.psi.tree.IElementType XML_END_TAG_START = new com.intellij.psi.tree.xml.IXmlElementType("XML_END_TAG_START", null);

  public static final com.intellij.psi.tree.IElementType XML_EQ = new com.intellij.psi.tree.xml.IXmlElementType("XML_EQ", null);

  public static final com.intellij.psi.tree.IElementType XML_NAME = new com.intellij.psi.tree.xml.IXmlElementType("XML_NAME", null);

  public static final com.intellij.psi.tree.IElementType XML_REAL_WHITE_SPACE = new com.intellij.psi.tree.xml.IXmlElementType("XML_REAL_WHITE_SPACE", null);

  public static final com.intellij.psi.tree.IElementType XML_START_TAG_START = new com.intellij.psi.tree.xml.IXmlElementType("XML_START_TAG_START", null);

  public static final com.intellij.psi.tree.IElementType XML_TAG_END = new com.intellij.psi.tree.xml.IXmlElementType("XML_TAG_END", null);

  public static final com.intellij.psi.tree.IElementType XML_TAG_NAME = new com.intellij.psi.tree.xml.IXmlElementType("XML_TAG_NAME", null);

  public static final com.intellij.psi.tree.IElementType XML_WHITE_SPACE = new com.intellij.psi.tree.xml.IXmlElementType("XML_WHITE_SPACE", null);

  public static final com.intellij.psi.tree.IElementType XML_DATA_CHARACTERS = new com.intellij.psi.tree.xml.IXmlElementType("XML_DATA_CHARACTERS", null);

  /** The stand-in's lexer gives a whole {@code <?...?>} or {@code <!...>} declaration as one token of this type. */
  public static final com.intellij.psi.tree.IElementType XML_DECL_START = new com.intellij.psi.tree.xml.IXmlElementType("XML_DECL_START", null);
}
