// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.light;

import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiManager;

public class LightIdentifier implements PsiIdentifier {
  private final PsiManager myManager;
  private final String myText;

  public LightIdentifier(PsiManager manager, String text) {
    myManager = manager;
    myText = text;
  }

  @Override
  public String getText() {
    return myText;
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }
}
