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

  /**
   * Whether the wildcard takes the type: a subtype of its extends bound, a supertype of its super bound (java.lang.Object is every
   * one's); a type whose class is not known takes any.
   */
  @Override
  public boolean isAssignableFrom(PsiType type) {
    if (type == null) return false;
    PsiType superType = getSuperBound() != null ? type : getExtendsBound();
    PsiType subType = getSuperBound() != null ? getSuperBound() : type;
    return superType.equalsToText(CommonClassNames.JAVA_LANG_OBJECT) || com.intellij.psi.util.TypeConversionUtil.isAssignable(superType, subType) ||
           !(superType instanceof PsiClassType superClass && superClass.resolve() != null && subType instanceof PsiClassType subClass && subClass.resolve() != null);
  }
}
