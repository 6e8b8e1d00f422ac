package com.intellij.lang.javascript.injections;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;

import org.jetbrains.annotations.NotNull;

/** The mark of injected code that the formatter may reformat within its JavaScript host. */
public final class JSFormattableInjectionUtil {
  private static final Key<Boolean> REFORMATTABLE_INJECTION = Key.create("JS_REFORMATTABLE_INJECTION");

  private JSFormattableInjectionUtil() {
  }

  /** Marks the file of that language injected into the host as reformattable. */
  public static void setReformattableInjection(@NotNull PsiLanguageInjectionHost host, @NotNull Language language) {
    InjectedLanguageUtil.putInjectedFileUserData(host, language, REFORMATTABLE_INJECTION, Boolean.TRUE);
  }

  public static boolean isReformattableInjectedPsi(@NotNull PsiFile injectedFile) {
    return Boolean.TRUE.equals(injectedFile.getUserData(REFORMATTABLE_INJECTION));
  }

  /** Whether the host can take reformatted code: a template literal, the one literal whose text may span lines. */
  public static boolean isFormattableHost(@NotNull PsiLanguageInjectionHost host) {
    return host instanceof JSStringTemplateExpression;
  }
}
