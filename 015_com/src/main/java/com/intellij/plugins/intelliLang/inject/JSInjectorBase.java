/*
 * Base MultiHostInjector for quoted JavaScript string literals, where subclasses decide which
 * BaseInjection applies to a literal and its top element. Once an injection is chosen, its
 * language is resolved. If a ReferenceInjector exists for that language id, the literal gets a
 * single reference injection. Otherwise the language is injected across the concatenation parts,
 * and the injected file is marked with its support, error handling and reformat flag. Nothing is
 * injected when the scanned tree contains an outer-language element.
 */
package com.intellij.plugins.intelliLang.inject;

import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.injection.MultiHostInjector;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.lang.javascript.injections.JSFormattableInjectionUtil;
import com.intellij.lang.javascript.injections.JSInjectionUtil;
import com.intellij.lang.javascript.injections.StringInterpolationErrorFilter;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.injection.ReferenceInjector;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ImmutableList;

import java.util.List;

import org.intellij.lang.regexp.ecmascript.EcmaScriptRegexpLanguage;
import org.intellij.lang.regexp.ecmascript.EcmaScriptUnicodeRegexpLanguage;
import org.intellij.plugins.intelliLang.inject.InjectorUtils;
import org.intellij.plugins.intelliLang.inject.config.BaseInjection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSInjectorBase implements MultiHostInjector {
  static {
    // initializes the regexp languages together with this class
    forceLoad(EcmaScriptUnicodeRegexpLanguage.INSTANCE);
    forceLoad(EcmaScriptRegexpLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public final List<Class<? extends PsiElement>> elementsToInjectIn() {
    // Only JSLiteralExpression nodes reach this injector, and the method is final, so subclasses
    // cannot widen that set.
    return ContainerUtil.immutableList(JSLiteralExpression.class);
  }

  @Override
  public final void getLanguagesToInject(@NotNull final MultiHostRegistrar registrar, @NotNull PsiElement context) {
    // Invalid hosts and literals that are not quoted get no injection and never reach the
    // subclass.
    if (context instanceof PsiLanguageInjectionHost && ((PsiLanguageInjectionHost)context).isValidHost()) {
      if (context instanceof JSLiteralExpression && ((JSLiteralExpression)context).isQuotedLiteral()) {
        PsiElement topElement = JSInjectionUtil.getTopElement((PsiLanguageInjectionHost)context);
        final BaseInjection injection = getInjection((PsiLanguageInjectionHost)context, topElement);
        if (injection != null) {
          registerInjection(registrar, topElement, (PsiLanguageInjectionHost)context, injection);
        }
      }
    }
  }

  /**
   * Returns null when no injection applies, which leaves the literal unchanged.
   */
  @Nullable
  protected abstract BaseInjection getInjection(@NotNull PsiLanguageInjectionHost context, @NotNull PsiElement topElement);

  private static void registerInjection(
    @NotNull final MultiHostRegistrar registrar,
    @NotNull PsiElement topElement,
    @NotNull PsiLanguageInjectionHost expression,
    @NotNull BaseInjection injection) {
    final Language language = InjectorUtils.getLanguage(injection);
    // An injection whose language cannot be resolved is dropped silently.
    if (language == null) {
      return;
    }
    final ReferenceInjector referenceInjector = ReferenceInjector.findById(language.getID());
    // For a JSInjection without concatenation support, scanning and injection narrow to this
    // single literal. Other BaseInjection kinds keep the top element.
    if (injection instanceof JSInjection && !((JSInjection)injection).supportsConcatenation()) {
      topElement = expression;
    }
    // This runs after narrowing, so an outer-language element elsewhere in a concatenation blocks
    // injection only when concatenation is supported.
    if (hasOuterLanguage(topElement)) {
      return;
    }

    if (referenceInjector != null) {
      final List<JSInjectionUtil.PlaceInfo> places =
        JSInjectionUtil.getQuotedLiteralPlaces((JSLiteralExpression)expression, language, injection.getPrefix(), injection.getSuffix());
      // Reference injection handles exactly one place. With zero places, or several, nothing is
      // registered.
      if (places.size() == 1) {
        final String prefix = StringUtil.notNullize(places.get(0).getPrefix());
        final String suffix = StringUtil.notNullize(places.get(0).getSuffix());
        final TextRange range = places.get(0).getRange();
        InjectedLanguageUtil.injectReference(registrar, language, prefix, suffix, expression, range);
      }
    }
    else {
      // Every literal part of the top element is injected as one fragment, with the injection's
      // prefix and suffix applied by concatenationAwareInject.
      final List<JSLiteralExpression> parts = JSInjectionUtil.getConcatenationParts(topElement);
      final List<JSInjectionUtil.PlaceInfo> places =
        JSInjectionUtil.concatenationAwareInject(registrar, language, parts, expression, injection.getPrefix(), injection.getSuffix());
      // Support and the flags below are set only when at least one place was actually injected.
      if (!places.isEmpty()) {
        InjectorUtils.registerSupport(JSLanguageInjectionSupport.getInstance(), true, expression, language);
        // For example, two places with suppressAllErrors set mark the injected file with
        // FRANKENSTEIN_INJECTION. A single place, or no suppression, registers the interpolation
        // error filter instead.
        if (injection instanceof JSInjection && ((JSInjection)injection).suppressAllErrors() && places.size() > 1) {
          InjectedLanguageUtil
            .putInjectedFileUserData(expression, language, InjectedLanguageManager.FRANKENSTEIN_INJECTION, Boolean.TRUE);
        }
        else {
          StringInterpolationErrorFilter.register(places, language);
        }
        // Only a JSInjection with canReformat() true marks the injected fragment as reformattable;
        // other injection kinds never do.
        if (injection instanceof JSInjection && ((JSInjection)injection).canReformat()) {
          JSFormattableInjectionUtil.setReformattableInjection(expression, language);
        }
      }
    }
  }

  private static boolean hasOuterLanguage(PsiElement host) {
    // A Ref holds the flag because the anonymous visitor cannot assign to a local variable.
    final Ref<Boolean> result = Ref.create(false);
    host.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        if (element instanceof OuterLanguageElement) {
          result.set(true);
          // Walking stops at the first outer-language element. Any other element continues into
          // its children through super.visitElement.
          stopWalking();
        }
        else {
          super.visitElement(element);
        }
      }
    });
    return result.get();
  }

  /**
   * The body is empty because reading the INSTANCE field at the call site is enough to initialize
   * the language class.
   */
  private static void forceLoad(final Object o) {
  }
}
