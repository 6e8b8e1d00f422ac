// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

/** A kind of place where live templates apply. */
public abstract class TemplateContextType {
  private final String myPresentableName;

  protected TemplateContextType(String presentableName) {
    myPresentableName = presentableName;
  }

  public String getPresentableName() {
    return myPresentableName;
  }

  public boolean isInContext(com.intellij.psi.PsiFile file, int offset) {
    return false;
  }
}
