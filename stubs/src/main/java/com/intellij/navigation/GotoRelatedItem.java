// Stand-in for the host platform: only what the parts call.
package com.intellij.navigation;

public class GotoRelatedItem {
  private final com.intellij.psi.PsiElement myElement;

  public GotoRelatedItem(com.intellij.psi.PsiElement element) {
    myElement = element;
  }

  private String myGroup = "";

  public GotoRelatedItem(com.intellij.psi.PsiElement element, String group) {
    myElement = element;
    myGroup = group;
  }

  public String getGroup() {
    return myGroup;
  }

  public void navigate() {
    if (myElement instanceof com.intellij.pom.Navigatable) ((com.intellij.pom.Navigatable)myElement).navigate(true);
  }

  public String getCustomName() {
    return null;
  }

  public String getCustomContainerName() {
    return null;
  }

  public javax.swing.Icon getCustomIcon() {
    return null;
  }

  public com.intellij.psi.PsiElement getElement() {
    return myElement;
  }
}
