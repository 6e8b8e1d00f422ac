// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.psi.impl.fake;

import com.selradex.psi.GoType;

/** An element that stands for a value of the given type, where no expression gives one. */
public class GoFakeTypeOwner extends com.intellij.psi.impl.source.tree.LeafPsiElement implements com.selradex.psi.GoTypeOwner {
  private final GoType myType;
  private final com.intellij.psi.PsiFile myFile;

  public GoFakeTypeOwner(com.intellij.psi.PsiManager manager, GoType type, com.intellij.psi.PsiFile file) {
    super(com.selradex.GoTypes.IDENTIFIER, type.getText());
    myType = type;
    myFile = file;
  }

  @Override
  public GoType getGoType(com.intellij.psi.ResolveState context) {
    return myType;
  }

  @Override
  public com.selradex.psi.GoFile getContainingFile() {
    return myFile instanceof com.selradex.psi.GoFile ? (com.selradex.psi.GoFile)myFile : null;
  }
}
