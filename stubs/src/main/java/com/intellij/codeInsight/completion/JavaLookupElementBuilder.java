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
}
