package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes the sources of types: the element a type is made for, in the language of that element's dialect. */
public final class JSTypeSourceFactory {
  private JSTypeSourceFactory() {
  }

  public static @NotNull JSTypeSource createTypeSource(@Nullable PsiElement element, boolean strict) {
    return new JSTypeSource(element, getSourceLanguage(element), strict);
  }

  public static @NotNull JSTypeSource createTypeSource(@Nullable PsiElement element) {
    return createTypeSource(element, false);
  }

  /** TypeScript for elements of a TypeScript dialect, ActionScript for ECMAScript 4, else JavaScript. */
  public static @NotNull JSTypeSource.SourceLanguage getSourceLanguage(@Nullable PsiElement element) {
    DialectOptionHolder dialect = element == null ? null : DialectDetector.dialectOfElement(element);
    if (dialect == null) return JSTypeSource.SourceLanguage.JS;
    if (dialect.isTypeScript) return JSTypeSource.SourceLanguage.TS;
    if (dialect.isECMA4) return JSTypeSource.SourceLanguage.AS;
    return JSTypeSource.SourceLanguage.JS;
  }

  public static @NotNull JSTypeSource copyTypeSource(@NotNull JSTypeSource source, boolean strict) {
    return source.copyWithStrict(strict);
  }

  /** The source for another element, keeping the language and strictness. */
  public static @NotNull JSTypeSource copyTypeSource(@NotNull JSTypeSource source, @Nullable PsiElement element) {
    return new JSTypeSource(element, source.getLanguage(), source.isStrict());
  }
}
