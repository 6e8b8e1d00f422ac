// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.structureView.impl.jsp.jspView;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.xml.XmlTag;

/** The structure view's node of a JSF component tag: the tag, shown by its name and, where it has one, its id. */
public class JsfComponentNode implements StructureViewTreeElement {
  private final XmlTag myTag;

  public JsfComponentNode(XmlTag tag) {
    myTag = tag;
  }

  @Override
  public Object getValue() {
    return myTag;
  }

  @Override
  public ItemPresentation getPresentation() {
    String id = myTag.getAttributeValue("id");
    String text = id == null ? myTag.getName() : myTag.getName() + " " + id;
    return new ItemPresentation() {
      @Override
      public String getPresentableText() {
        return text;
      }
    };
  }
}
