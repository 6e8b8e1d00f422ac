// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

/** The type of a varargs parameter: an array type written with "...". */
public class PsiEllipsisType extends PsiArrayType {
  public PsiEllipsisType(PsiType componentType) {
    super(componentType);
  }
}
