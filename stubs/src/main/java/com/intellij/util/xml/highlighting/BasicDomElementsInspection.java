// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.highlighting;

import com.intellij.util.xml.DomElement;

public class BasicDomElementsInspection<T extends DomElement> extends DomElementsInspection<T> {
  public BasicDomElementsInspection(Class<? extends T> domClass) {
    super(domClass);
  }
}
