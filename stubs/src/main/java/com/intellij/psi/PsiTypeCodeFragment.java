// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.psi.search.GlobalSearchScope;

/** A Java type written as text, read in a scope. */
public class PsiTypeCodeFragment {
  private final String myText;

  public PsiTypeCodeFragment(String text) {
    myText = text;
  }

  public void forceResolveScope(GlobalSearchScope scope) {
  }

  /** The type the text names: a primitive by its keyword, else a class type of that name. */
  public PsiType getType() throws TypeSyntaxException, NoTypeException {
    String text = myText == null ? "" : myText.trim();
    if (text.isEmpty()) throw new NoTypeException();
    for (PsiPrimitiveType type : new PsiPrimitiveType[]{PsiType.BOOLEAN, PsiType.BYTE, PsiType.CHAR, PsiType.DOUBLE, PsiType.FLOAT,
      PsiType.INT, PsiType.LONG, PsiType.SHORT}) {
      if (type.getCanonicalText().equals(text)) return type;
    }
    return new PsiClassType() {
      @Override
      public String getCanonicalText() {
        return text;
      }

      @Override
      public String getPresentableText() {
        return text.substring(text.lastIndexOf('.') + 1);
      }
    };
  }

  public static class IncorrectTypeException extends Exception {
  }

  public static class TypeSyntaxException extends IncorrectTypeException {
    public int getErrorOffset() {
      return -1;
    }
  }

  public static class NoTypeException extends IncorrectTypeException {
  }
}
