package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.flex.JSQualifiedNamedElementRenderer;
import com.intellij.lang.javascript.psi.JSElement;

/** Renders elements that an ES6 import can bring in; its container text is open to callers outside the list. */
public class ES6QualifiedNamedElementRenderer<T extends JSElement> extends JSQualifiedNamedElementRenderer<T> {
  @Override
  public String getContainerText(T element, String name) {
    return super.getContainerText(element, name);
  }
}
