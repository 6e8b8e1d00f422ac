// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.light;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

/** An element that no file's text holds; it navigates to the element it is set to. */
public class LightElement implements PsiElement {
  private final PsiManager myManager;
  private final Language myLanguage;
  private PsiElement myNavigationElement;

  protected LightElement(PsiManager manager, Language language) {
    myManager = manager;
    myLanguage = language;
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Override
  public Language getLanguage() {
    return myLanguage;
  }

  public void setNavigationElement(PsiElement navigationElement) {
    myNavigationElement = navigationElement;
  }

  @Override
  public PsiElement getNavigationElement() {
    return myNavigationElement != null ? myNavigationElement : this;
  }
}
