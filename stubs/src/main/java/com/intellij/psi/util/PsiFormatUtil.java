// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;

public class PsiFormatUtil extends PsiFormatUtilBase {
  public static String formatMethod(PsiMethod method, PsiSubstitutor substitutor, int options, int parameterOptions) {
    return "";
  }

  /** The class's name (qualified where the options ask for it; the stand-in gives the qualified name). */
  public static String formatClass(com.intellij.psi.PsiClass aClass, int options) {
    String name = aClass.getQualifiedName();
    return name != null ? name : aClass.getName();
  }

  /** The type's text as written. */
  public static String formatType(com.intellij.psi.PsiType type, int options, PsiSubstitutor substitutor) {
    return type.getPresentableText();
  }

  /** The variable's type and name, as the options ask. */
  public static String formatVariable(com.intellij.psi.PsiVariable variable, int options, PsiSubstitutor substitutor) {
    String type = (options & SHOW_TYPE) != 0 && variable.getType() != null ? variable.getType().getPresentableText() : null;
    String name = (options & SHOW_NAME) != 0 ? variable.getName() : null;
    return type == null ? String.valueOf(name) : name == null ? type : type + " " + name;
  }
}
