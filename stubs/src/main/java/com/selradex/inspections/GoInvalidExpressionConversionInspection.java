// Stand-in for the host platform: only what the parts call.
package com.selradex.inspections;

/** The Go plug-in's conversion rules; the stand-in cannot tell whether a conversion is valid. */
public class GoInvalidExpressionConversionInspection {
  public static com.intellij.util.ThreeState isValidConversion(com.selradex.psi.GoTypeOwner typeOwner, com.selradex.psi.GoType type,
                                                               com.selradex.psi.GoType conversionType, boolean strict,
                                                               com.intellij.psi.PsiElement context) {
    return com.intellij.util.ThreeState.UNSURE;
  }

  /** Whether the constant value can be represented in the target type; the stand-in cannot tell. */
  public static com.intellij.util.ThreeState isRepresentable(com.selradex.psi.GoExpression expression, com.selradex.util.Value<?> value,
                                                             com.selradex.psi.GoType type, com.selradex.psi.GoType target, boolean strict) {
    return com.intellij.util.ThreeState.UNSURE;
  }
}
