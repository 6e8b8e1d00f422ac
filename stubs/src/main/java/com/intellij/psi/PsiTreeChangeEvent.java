// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import java.util.EventObject;

public class PsiTreeChangeEvent extends EventObject {
  public static final String PROP_FILE_TYPES = "propFileTypes";
  public static final String PROP_UNLOADED_PSI = "propUnloadedPsi";

  private final PsiFile myFile;
  private final String myPropertyName;

  public PsiTreeChangeEvent(PsiManager manager, PsiFile file, String propertyName) {
    super(manager);
    myFile = file;
    myPropertyName = propertyName;
  }

  private PsiElement myChild;

  /** The element added, removed or replaced. */
  public PsiElement getChild() {
    return myChild;
  }

  public void setChild(PsiElement child) {
    myChild = child;
  }

  public PsiFile getFile() {
    return myFile;
  }

  public String getPropertyName() {
    return myPropertyName;
  }
}
