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
}
