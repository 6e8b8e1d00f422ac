// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** An array type: its component type, one level down. */
public class PsiArrayType extends PsiType {
  private final PsiType myComponentType;

  public PsiArrayType(PsiType componentType) {
    myComponentType = componentType;
  }

  public PsiType getComponentType() {
    return myComponentType;
  }

  public int getArrayDimensions() {
    return myComponentType instanceof PsiArrayType ? 1 + ((PsiArrayType)myComponentType).getArrayDimensions() : 1;
  }

  public PsiType getDeepComponentType() {
    return myComponentType instanceof PsiArrayType ? ((PsiArrayType)myComponentType).getDeepComponentType() : myComponentType;
  }

  @Override
  public String getCanonicalText() {
    return myComponentType.getCanonicalText() + "[]";
  }

  /** The same type: an array of an equal component type. */
  @Override
  public boolean equals(Object o) {
    return o instanceof PsiArrayType other && java.util.Objects.equals(myComponentType, other.myComponentType);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(myComponentType) + 1;
  }
}
