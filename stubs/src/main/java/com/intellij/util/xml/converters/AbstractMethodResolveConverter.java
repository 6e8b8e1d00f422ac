// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.converters;

import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.DomElement;

/** Resolves a method element's name with its parameter types. */
public class AbstractMethodResolveConverter {
  /** Whether the method's parameters are the types that the params element lists (none listed: any method). */
  public static boolean methodParamsMatchSignature(DomElement methodParams, PsiMethod method) {
    if (methodParams == null || methodParams.getXmlTag() == null) return true;
    com.intellij.psi.xml.XmlTag[] params = methodParams.getXmlTag().getSubTags();
    com.intellij.psi.PsiParameter[] parameters = method.getParameterList().getParameters();
    if (params.length != parameters.length) return false;
    for (int i = 0; i < params.length; i++) {
      if (!params[i].getValue().getTrimmedText().equals(parameters[i].getType().getCanonicalText())) return false;
    }
    return true;
  }

  /** The class's method (its own or inherited) of the name whose parameters the params element lists; null where none. */
  public static PsiMethod findMethod(com.intellij.psi.PsiClass psiClass, String methodName, DomElement methodParams) {
    if (psiClass == null || methodName == null) return null;
    for (PsiMethod method : psiClass.findMethodsByName(methodName, true)) {
      if (methodParamsMatchSignature(methodParams, method)) return method;
    }
    return null;
  }

  /** A method that a descriptor may name: not final and not static. */
  public static boolean methodSuits(PsiMethod method) {
    return !method.hasModifierProperty(com.intellij.psi.PsiModifier.FINAL) && !method.hasModifierProperty(com.intellij.psi.PsiModifier.STATIC);
  }

  /** The method's name with the params element's types: {@code name(int, java.lang.String)}. */
  public static String getReferenceCanonicalText(String name, DomElement methodParams) {
    StringBuilder text = new StringBuilder(String.valueOf(name)).append('(');
    com.intellij.psi.xml.XmlTag[] params = methodParams == null || methodParams.getXmlTag() == null ? new com.intellij.psi.xml.XmlTag[0]
                                                                                                     : methodParams.getXmlTag().getSubTags();
    for (int i = 0; i < params.length; i++) {
      if (i > 0) text.append(", ");
      text.append(params[i].getValue().getTrimmedText());
    }
    return text.append(')').toString();
  }
}
