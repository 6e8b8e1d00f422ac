package com.intellij.spring.webflow.diagram.beans.wrappers;

import com.intellij.util.xml.DomElement;

import java.util.Objects;

/**
 * Identifies a diagram node by the flow definition element it shows; two wrappers of one element are equal.
 */
public class WebflowDomElementWrapper<T extends DomElement> {
  private final T myElement;

  public WebflowDomElementWrapper(T element) {
    myElement = element;
  }

  public T getElement() {
    return myElement;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof WebflowDomElementWrapper && Objects.equals(myElement, ((WebflowDomElementWrapper<?>)o).myElement);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myElement);
  }
}
