// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.model.common;

/** The navigation and rename target of a model element. */
public class DefaultCommonModelTarget implements com.intellij.pom.PomTarget {
  private final CommonModelElement myElement;

  public DefaultCommonModelTarget(CommonModelElement element) {
    myElement = element;
  }

  public CommonModelElement getCommonElement() {
    return myElement;
  }

  @Override
  public boolean isValid() {
    return myElement.isValid();
  }
}
