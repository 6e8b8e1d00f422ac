// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;

/** The value of the first child of a kind under a DOM element: its tag's text. */
public class DomCollectionWrapper<T> implements DomWrapper<T> {
  private final DomElement myDomElement;
  private final DomCollectionChildDescription myChildDescription;

  public DomCollectionWrapper(DomElement domElement, DomCollectionChildDescription childDescription) {
    myDomElement = domElement;
    myChildDescription = childDescription;
  }

  @Override
  public DomElement getWrappedElement() {
    return myDomElement;
  }

  @Override
  @SuppressWarnings("unchecked")
  public T getValue() {
    com.intellij.psi.xml.XmlTag tag = myDomElement.getXmlTag();
    if (tag == null || myChildDescription == null) return null;
    com.intellij.psi.xml.XmlTag child = tag.findFirstSubTag(myChildDescription.getXmlElementName());
    return child == null ? null : (T)child.getValue().getTrimmedText();
  }
}
