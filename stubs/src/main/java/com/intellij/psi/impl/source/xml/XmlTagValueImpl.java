// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.psi.xml.XmlTagValue;

public class XmlTagValueImpl extends XmlTagValue {
  private final XmlTagChild[] myChildren;
  private final XmlTag myTag;

  public XmlTagValueImpl(XmlTagChild[] children, XmlTag tag) {
    myChildren = children;
    myTag = tag;
  }

  @Override
  public XmlTagChild[] getChildren() {
    return myChildren;
  }

  @Override
  public String getText() {
    StringBuilder text = new StringBuilder();
    for (XmlTagChild child : myChildren) text.append(child.getText());
    return text.toString();
  }
}
