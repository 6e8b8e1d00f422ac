// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.psi.DelegatePsiTarget;
import com.intellij.psi.PsiTarget;

/** The target of a named DOM element: it stands for the element's tag, under the element's name. */
public class DomTarget extends DelegatePsiTarget implements PsiTarget {
  private final DomElement myDomElement;

  private DomTarget(DomElement domElement) {
    super(domElement.getXmlTag());
    myDomElement = domElement;
  }

  /** The target of the element, where it stands in the file; else null. */
  public static DomTarget getTarget(DomElement element) {
    return element == null || element.getXmlTag() == null ? null : new DomTarget(element);
  }

  public DomElement getDomElement() {
    return myDomElement;
  }

  public String getName() {
    return ElementPresentationManager.getElementName(myDomElement);
  }
}
