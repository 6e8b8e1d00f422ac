// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.xml;

import com.intellij.lang.ASTNode;

public class XmlChildRole {
  /** Finds the '>' that ends a tag's start. */
  public static final RoleFinder START_TAG_END_FINDER = node -> {
    for (ASTNode child = node == null ? null : node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == XmlTokenType.XML_TAG_END) return child;
    }
    return null;
  };

  /** Finds the child that closes an empty tag ("/>"). */
  public static final RoleFinder EMPTY_TAG_END_FINDER = node -> {
    for (ASTNode child = node == null ? null : node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == XmlTokenType.XML_EMPTY_ELEMENT_END) return child;
    }
    return null;
  };

  /** Finds the name in a tag's closing part ("</name>"). */
  public static final RoleFinder CLOSING_TAG_NAME_FINDER = node -> {
    boolean closing = false;
    for (ASTNode child = node == null ? null : node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == XmlTokenType.XML_END_TAG_START) closing = true;
      else if (closing && child.getElementType() == XmlTokenType.XML_NAME) return child;
    }
    return null;
  };

  /** Finds the name of an attribute. */
  public static final RoleFinder ATTRIBUTE_NAME_FINDER = node -> {
    for (ASTNode child = node == null ? null : node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == XmlTokenType.XML_NAME) return child;
    }
    return null;
  };

  /** Finds the name in a tag's start ("<name"). */
  public static final RoleFinder START_TAG_NAME_FINDER = node -> {
    for (ASTNode child = node == null ? null : node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getElementType() == XmlTokenType.XML_NAME) return child;
      if (child.getElementType() == XmlTokenType.XML_TAG_END) return null;
    }
    return null;
  };

  public interface RoleFinder {
    ASTNode findChild(ASTNode parent);
  }
}
