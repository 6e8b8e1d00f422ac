// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.generation;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;

/** Generates constructors. */
public class GenerateConstructorHandler {
  /** A constructor of the class that takes a parameter for each field and assigns it. */
  public static PsiMethod generateConstructorPrototype(PsiClass aClass, PsiMethod baseConstructor, boolean copyJavaDoc, PsiField[] fields) {
    StringBuilder parameters = new StringBuilder();
    StringBuilder body = new StringBuilder();
    for (PsiField field : fields) {
      if (parameters.length() > 0) parameters.append(", ");
      parameters.append(field.getType().getCanonicalText()).append(' ').append(field.getName());
      body.append("this.").append(field.getName()).append(" = ").append(field.getName()).append(";\n");
    }
    String text = "public " + aClass.getName() + "(" + parameters + ") {\n" + body + "}";
    return JavaPsiFacade.getElementFactory(aClass.getProject()).createMethodFromText(text, aClass);
  }
}
