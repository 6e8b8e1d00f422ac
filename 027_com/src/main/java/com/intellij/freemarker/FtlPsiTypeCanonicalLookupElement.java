package com.intellij.freemarker;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;

/**
 * A Java type offered as a variable's declared type, by its fully qualified name; for static access with the
 * ".static" mark.
 */
public class FtlPsiTypeCanonicalLookupElement extends LookupElement {
  private final PsiType myType;
  private final boolean myStatic;

  public FtlPsiTypeCanonicalLookupElement(PsiType type, boolean asStatic) {
    myType = type;
    myStatic = asStatic;
  }

  @NotNull
  @Override
  public String getLookupString() {
    return myType.getCanonicalText() + (myStatic ? ".static" : "");
  }
}
