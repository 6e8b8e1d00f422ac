// Stand-in for the host platform: only what the parts call.
package com.intellij.refactoring.introduce;

/** One of the places a refactoring can put what it introduces, as a chooser lists it. */
public interface IntroduceTarget {
  default String render() {
    return "";
  }

  default com.intellij.openapi.util.TextRange getTextRange() {
    return com.intellij.openapi.util.TextRange.EMPTY_RANGE;
  }

  default com.intellij.psi.PsiElement getPlace() {
    return null;
  }

  default boolean isValid() {
    return true;
  }
}
