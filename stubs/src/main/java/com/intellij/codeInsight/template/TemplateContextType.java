// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

/** A kind of place where live templates apply. */
public abstract class TemplateContextType {
  private final String myPresentableName;

  protected TemplateContextType(String presentableName) {
    myPresentableName = presentableName;
  }

  /** The kind under its id (the stand-in keeps the name only). */
  protected TemplateContextType(String id, String presentableName) {
    this(presentableName);
  }

  /** The kind under its id, within a wider kind (the stand-in keeps the name only). */
  protected TemplateContextType(String id, String presentableName, Class<? extends TemplateContextType> baseContextType) {
    this(presentableName);
  }

  /** The wider kind it lies within; none here. */
  public TemplateContextType getBaseContextType() {
    return null;
  }

  public String getPresentableName() {
    return myPresentableName;
  }

  public boolean isInContext(com.intellij.psi.PsiFile file, int offset) {
    return false;
  }
}
