// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;

public class PsiTypesUtil {
  /** The class a class type resolves to, else null. */
  public static PsiClass getPsiClass(PsiType type) {
    return type instanceof com.intellij.psi.PsiClassType classType ? classType.resolve() : null;
  }

  public static com.intellij.psi.PsiClassType getClassType(com.intellij.psi.PsiClass psiClass) {
    return com.intellij.psi.JavaPsiFacade.getElementFactory(psiClass.getProject()).createTypeByFQClassName(psiClass.getQualifiedName());
  }

  /** The text of the type's default value: 0, false, or null. */
  public static String getDefaultValueOfType(PsiType type) {
    String text = type == null ? "" : type.getCanonicalText();
    return text.equals("boolean") ? "false" : java.util.Set.of("int", "long", "short", "byte", "char", "float", "double").contains(text) ? "0" : "null";
  }

  /** The primitive type's name of a wrapper class's name (java.lang.Integer: int); any other name as it is. */
  /** The wrapper class's name of a primitive type's name, else the name. */
  public static String boxIfPossible(String type) {
    if (type == null) return null;
    String[][] pairs = {{"java.lang.Boolean", "boolean"}, {"java.lang.Byte", "byte"}, {"java.lang.Character", "char"}, {"java.lang.Short", "short"},
                        {"java.lang.Integer", "int"}, {"java.lang.Long", "long"}, {"java.lang.Float", "float"}, {"java.lang.Double", "double"}};
    for (String[] pair : pairs) {
      if (pair[1].equals(type)) return pair[0];
    }
    return type;
  }

  public static String unboxIfPossible(String type) {
    if (type == null) return null;
    String[][] pairs = {{"java.lang.Boolean", "boolean"}, {"java.lang.Byte", "byte"}, {"java.lang.Character", "char"}, {"java.lang.Short", "short"},
                        {"java.lang.Integer", "int"}, {"java.lang.Long", "long"}, {"java.lang.Float", "float"}, {"java.lang.Double", "double"}};
    for (String[] pair : pairs) {
      if (pair[0].equals(type)) return pair[1];
    }
    return type;
  }
}
