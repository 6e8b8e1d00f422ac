/*
 * Ranks completion items by whether the suggested element's file belongs to the same Go package as
 * the file being edited. A same-package item weighs 1 and any other weighs 0. The weigher returns
 * null when the element has no file or the location has no Go package. The location's package is
 * resolved once and stored in the location's user data for later items.
 */
package com.selradex.completion;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;
import com.intellij.codeInsight.completion.CompletionLocation;
import com.intellij.codeInsight.completion.CompletionWeigher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSamePackageWeigher extends CompletionWeigher {
  /**
   * Wrapping the package in a Ref lets a null package be cached too. A missing Ref means "not yet
   * computed".
   */
  @NotNull private static final Key<Ref<GoPackage>> COMPLETION_PACKAGE_KEY = Key.create("go.same.package.weigher.package");

  @Override
  public Comparable<?> weigh(@NotNull LookupElement element, @NotNull CompletionLocation location) {
    PsiFile lookupElementFile = getLookupElementFile(element);
    if (lookupElementFile == null) return null;

    GoPackage locationPackage = getCompletionLocationPackage(location);
    if (locationPackage == null) return null;

    // Files are compared by identity, which is why getLookupElementFile maps each element to its
    // original file.
    boolean fromSamePackage = null != locationPackage.find(it -> it == lookupElementFile);
    return fromSamePackage ? 1 : 0;
  }

  @Nullable
  private static GoPackage getCompletionLocationPackage(@NotNull CompletionLocation location) {
    // the package is computed once per completion location and cached there
    Ref<GoPackage> packageRef = location.getUserData(COMPLETION_PACKAGE_KEY);
    if (packageRef != null) {
      return packageRef.get();
    }
    PsiElement position = location.getCompletionParameters().getOriginalPosition();
    // Positions outside a GoFile yield a null package, so those completions are not weighed.
    GoFile locationFile = position != null ? ObjectUtils.tryCast(position.getContainingFile(), GoFile.class) : null;
    GoPackage goPackage = locationFile != null ? GoPackage.of(locationFile) : null;
    location.putUserData(COMPLETION_PACKAGE_KEY, Ref.create(goPackage));
    return goPackage;
  }

  @Nullable
  private static PsiFile getLookupElementFile(@NotNull LookupElement element) {
    PsiElement completionElement = element.getPsiElement();
    PsiFile file = completionElement != null ? completionElement.getContainingFile() : null;
    // getOriginalFile maps a completion copy back to the real file so it can match the package's
    // files.
    return file != null ? file.getOriginalFile() : null;
  }
}
