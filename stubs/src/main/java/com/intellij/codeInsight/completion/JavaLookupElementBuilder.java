// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;

public class JavaLookupElementBuilder {
  public static LookupElementBuilder forMethod(PsiMethod method, PsiSubstitutor substitutor) {
    return LookupElementBuilder.create(method, method.getName());
  }

  public static LookupElementBuilder forField(PsiField field) {
    return LookupElementBuilder.create(field, field.getName());
  }

  /** A lookup element of the class, by its name. */
  public static LookupElementBuilder forClass(com.intellij.psi.PsiClass psiClass) {
    return LookupElementBuilder.create(psiClass, String.valueOf(psiClass.getName()));
  }
}
