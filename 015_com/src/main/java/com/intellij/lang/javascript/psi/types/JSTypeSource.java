package com.intellij.lang.javascript.psi.types;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import java.util.Objects;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Where a type comes from: the element it was made for, the language of its code and whether it is strict (declared,
 * as a type annotation is) rather than guessed from the code.
 */
public final class JSTypeSource {
  /** The language whose rules a type follows. */
  public enum SourceLanguage {
    JS, TS, AS
  }

  public static final JSTypeSource EMPTY = new JSTypeSource(null, SourceLanguage.JS, false);
  public static final JSTypeSource EMPTY_TS = new JSTypeSource(null, SourceLanguage.TS, true);
  public static final JSTypeSource EXPLICITLY_DECLARED = new JSTypeSource(null, SourceLanguage.JS, true);

  private final @Nullable PsiElement mySourceElement;
  private final @NotNull SourceLanguage myLanguage;
  private final boolean myStrict;

  public JSTypeSource(@Nullable PsiElement sourceElement, @NotNull SourceLanguage language, boolean strict) {
    mySourceElement = sourceElement;
    myLanguage = language;
    myStrict = strict;
  }

  public @Nullable PsiElement getSourceElement() {
    return mySourceElement;
  }

  public @NotNull SourceLanguage getLanguage() {
    return myLanguage;
  }

  public boolean isStrict() {
    return myStrict;
  }

  public boolean isTypeScript() {
    return myLanguage == SourceLanguage.TS;
  }

  public boolean isJavaScript() {
    return myLanguage == SourceLanguage.JS;
  }

  /** ECMAScript 4, the language of ActionScript. */
  public boolean isEcma() {
    return myLanguage == SourceLanguage.AS;
  }

  public boolean isEmpty() {
    return mySourceElement == null;
  }

  /** The file of the source element, null for none. */
  public @Nullable PsiFile getScope() {
    PsiElement element = mySourceElement;
    return element == null || !element.isValid() ? null : element.getContainingFile();
  }

  public @NotNull JSTypeSource copyWithNewLanguage(@NotNull SourceLanguage language) {
    return language == myLanguage ? this : new JSTypeSource(mySourceElement, language, myStrict);
  }

  public @NotNull JSTypeSource copyWithStrict(boolean strict) {
    return strict == myStrict ? this : new JSTypeSource(mySourceElement, myLanguage, strict);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof JSTypeSource)) return false;
    JSTypeSource source = (JSTypeSource)o;
    return myStrict == source.myStrict && myLanguage == source.myLanguage && Objects.equals(mySourceElement, source.mySourceElement);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mySourceElement, myLanguage, myStrict);
  }

  @Override
  public String toString() {
    return "JSTypeSource(" + myLanguage + (myStrict ? ", strict" : "") + ")";
  }
}
