// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.xml.XmlTag;

public class XmlTagDelegate {
  protected final XmlTag myTag;

  public XmlTagDelegate(XmlTag tag) {
    myTag = tag;
  }

  protected XmlTag[] calcSubTags(boolean processIncludes) {
    return myTag.getSubTags();
  }

  protected TreeElement bodyInsert(TreeElement first) {
    return first;
  }

  protected TreeElement genericInsert(TreeElement first, TreeElement anchor, boolean before) {
    return first;
  }

  /** A new attribute of the name and value, to add to the tag; none in the stand-in. */
  protected com.intellij.psi.xml.XmlAttribute createAttribute(String qname, String value) {
    return null;
  }

  /** The prefix of a tag or attribute name: the part before {@code :}, "" for none. */
  protected String getNamespacePrefix(String name) {
    int colon = name.indexOf(':');
    return colon < 0 ? "" : name.substring(0, colon);
  }

  /** The references of a tag name's prefix to its namespace declaration; none in the stand-in. */
  protected java.util.Collection<com.intellij.psi.PsiReference> createPrefixReferences(com.intellij.lang.ASTNode startTagName, String prefix,
                                                                                     TagNameReference tagRef) {
    return java.util.Collections.emptyList();
  }
}
