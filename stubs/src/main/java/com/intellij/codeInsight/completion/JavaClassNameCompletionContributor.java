// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion;

/** Completes class names. */
public class JavaClassNameCompletionContributor extends CompletionContributor {
  /** The lookup item of the class, shown by its name. */
  public static com.intellij.codeInsight.lookup.LookupElement createClassLookupItem(com.intellij.psi.PsiClass psiClass, boolean inJavaContext) {
    return com.intellij.codeInsight.lookup.LookupElementBuilder.create(psiClass, psiClass.getName());
  }
}
