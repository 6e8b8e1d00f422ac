// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.model.utils.resources;

import com.intellij.psi.PsiElement;

public class SpringResourcesBuilder {
  private final PsiElement myElement;
  private final String myText;
  private int myOffset;

  private SpringResourcesBuilder(PsiElement element, String text) {
    myElement = element;
    myText = text;
  }

  public static SpringResourcesBuilder create(PsiElement element, String text) {
    return new SpringResourcesBuilder(element, text);
  }

  public SpringResourcesBuilder offset(int offset) {
    myOffset = offset;
    return this;
  }

  public PsiElement getElement() {
    return myElement;
  }

  public String getText() {
    return myText;
  }

  public int getOffset() {
    return myOffset;
  }
}
