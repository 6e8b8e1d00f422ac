/*
 * Lets find-usages start on any named element and describes it through the JavaScript
 * named-element presenter, giving its kind and its qualified name.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.lang.javascript.presentable.JSNamedElementPresenter;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;

/** Names JavaScript elements in usages: their kind and their qualified name. */
public class JavaScriptFindUsagesProvider implements FindUsagesProvider {
  @Override
  public boolean canFindUsagesFor(@NotNull PsiElement psiElement) {
    // Only the PsiNamedElement interface is checked, so named elements of any language pass.
    return psiElement instanceof PsiNamedElement;
  }

  @Override
  public @NotNull String getType(@NotNull PsiElement element) {
    // A fresh presenter is made per call; nothing is cached between calls.
    return new JSNamedElementPresenter(element).describeElementKind();
  }

  @Override
  public @NotNull String getDescriptiveName(@NotNull PsiElement element) {
    return new JSNamedElementPresenter(element).getQualifiedName();
  }
}
