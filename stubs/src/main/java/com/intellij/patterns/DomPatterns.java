// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;

public class DomPatterns {
  public static DomElementPattern.Capture<DomElement> domElement() {
    return domElement(DomElement.class);
  }

  public static <T extends DomElement> DomElementPattern.Capture<T> domElement(Class<T> aClass) {
    return new DomElementPattern.Capture<>(aClass);
  }

  /** A tag of the name whose DOM element the pattern takes. */
  public static XmlTagPattern.Capture tagWithDom(String tagName, ElementPattern<? extends DomElement> domPattern) {
    XmlTagPattern.Capture capture = new XmlTagPattern.Capture().withLocalName(tagName);
    capture.and(new ElementPattern<Object>() {
      @Override
      public boolean accepts(Object o) {
        return o instanceof XmlTag tag && domPattern.accepts(DomManager.getDomManager(tag.getProject()).getDomElement(tag));
      }
    });
    return capture;
  }
}
