// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** "? extends T" or "? super T". */
public class PsiWildcardType extends PsiType {
  private final PsiType myBound;
  private final boolean myExtends;

  public PsiWildcardType(PsiType bound, boolean isExtends) {
    myBound = bound;
    myExtends = isExtends;
  }

  /** The bound of "? extends T"; java.lang.Object otherwise. */
  public PsiType getExtendsBound() {
    return myExtends && myBound != null ? myBound : new PsiClassType() {
      @Override
      public String getCanonicalText() {
        return CommonClassNames.JAVA_LANG_OBJECT;
      }
    };
  }

  /** The bound of "? super T"; null otherwise. */
  public PsiType getSuperBound() {
    return myExtends ? null : myBound;
  }
}
