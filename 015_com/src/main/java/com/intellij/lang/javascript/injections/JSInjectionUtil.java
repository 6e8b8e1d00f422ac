/*
 * Turns JavaScript string literals, template strings and '+' concatenations of them into injection
 * places for another language, then registers those places. getTopElement climbs from a literal to
 * the outermost concatenation, getConcatenationParts collects the quoted literals under it, and
 * getQuotedLiteralPlaces turns each literal into PlaceInfo records: a host, a range within the
 * host's text, and prefix and suffix text. The inject methods pass those places to a
 * MultiHostRegistrar between startInjecting and doneInjecting. getQuotedLiteralText rebuilds the
 * text the injected language sees, with template arguments replaced by the text from
 * getPlaceholder.
 */
package com.intellij.lang.javascript.injections;

import com.intellij.lang.Language;
import com.intellij.lang.injection.MultiHostRegistrar;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSRecursiveWalkingElementVisitor;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSInjectionUtil {
  private JSInjectionUtil() {
  }

  /**
   * Walks up parents while the parent is a '+' binary expression or parentheses, whichever operand
   * the element is. Starting at "a" in ("a" + "b") + c it returns the whole outer sum; if the
   * direct parent is anything else, such as a call argument, the host itself is returned.
   */
  @NotNull
  public static PsiElement getTopElement(@NotNull PsiLanguageInjectionHost host) {
    // climb up through '+' concatenations and parentheses
    PsiElement element = host;
    while ((element.getParent() instanceof JSBinaryExpression &&
            ((JSBinaryExpression)element.getParent()).getOperationSign() == JSTokenTypes.PLUS) ||
           (element.getParent() instanceof JSParenthesizedExpression)) {
      element = element.getParent();
    }
    return element;
  }

  /**
   * A lone literal is returned as a one-element list without the isQuotedLiteral check. Otherwise
   * the walk descends only through '+' expressions and parentheses, so literals inside calls or
   * other operators are never collected, and the parts come in source order.
   */
  @NotNull
  public static List<JSLiteralExpression> getConcatenationParts(@NotNull PsiElement topElement) {
    if (topElement instanceof JSLiteralExpression) {
      return Collections.singletonList((JSLiteralExpression)topElement);
    }
    final List<JSLiteralExpression> result = new ArrayList<>();
    topElement.accept(new JSRecursiveWalkingElementVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement element) {
        // && binds tighter than ||, so this reads as (a '+' binary expression) or (a parenthesized
        // expression).
        if (element instanceof JSBinaryExpression &&
            ((JSBinaryExpression)element).getOperationSign() == JSTokenTypes.PLUS ||
            element instanceof JSParenthesizedExpression) {
          super.visitElement(element);
        }
      }

      @Override
      public void visitJSLiteralExpression(JSLiteralExpression node) {
        // Only quoted literals are kept, so for "a" + 1 the number is dropped and the part list
        // holds only "a".
        if (node.isQuotedLiteral()) {
          result.add(node);
        }
      }
    });
    return result;
  }

  @NotNull
  public static String getConcatenationText(@NotNull List<? extends JSLiteralExpression> parts) {
    // Parts are joined with no separator, each one rebuilt by getQuotedLiteralText.
    return StringUtil.join(parts, JSInjectionUtil::getQuotedLiteralText, "");
  }

  @NotNull
  public static String getConcatenationText(@NotNull PsiElement topElement) {
    return getConcatenationText(getConcatenationParts(topElement));
  }

  /**
   * The prefix goes only on the first part and the suffix only on the last. With three parts, part
   * 0 gets the prefix, part 2 the suffix and part 1 neither; a single part gets both.
   */
  @NotNull
  private static List<PlaceInfo> getConcatenationPlaces(@NotNull List<JSLiteralExpression> parts,
                                                        @Nullable Language language,
                                                        @Nullable String prefix,
                                                        @Nullable String suffix) {
    final List<PlaceInfo> result = new ArrayList<>(parts.size());
    for (int i = 0; i < parts.size(); i++) {
      JSLiteralExpression literalExpression = parts.get(i);
      result.addAll(getQuotedLiteralPlaces(literalExpression,
                                           language,
                                           i == 0 ? prefix : null,
                                           i == parts.size() - 1 ? suffix : null));

    }
    return result;
  }

  @NotNull
  public static List<PlaceInfo> injectInQuotedLiteral(@NotNull MultiHostRegistrar registrar,
                                                      @NotNull Language language,
                                                      @NotNull JSLiteralExpression literalExpression,
                                                      @Nullable String prefix,
                                                      @Nullable String suffix) {
    return injectInQuotedLiteral(registrar, language, null, literalExpression, prefix, suffix);
  }

  /**
   * Nothing is registered when no places are found, for example a template made only of an
   * argument such as `${x}`; the places are returned either way.
   */
  @NotNull
  public static List<PlaceInfo> injectInQuotedLiteral(@NotNull MultiHostRegistrar registrar,
                                                      @NotNull Language language,
                                                      @Nullable String extension,
                                                      @NotNull JSLiteralExpression literalExpression,
                                                      @Nullable String prefix,
                                                      @Nullable String suffix) {
    final List<PlaceInfo> places = getQuotedLiteralPlaces(literalExpression, language, prefix, suffix);
    if (!places.isEmpty()) {
      registrar.startInjecting(language, extension);
      injectForPlaces(registrar, places);
      registrar.doneInjecting();
    }
    return places;
  }

  /**
   * All parts are registered as one injection, so the injected language sees the concatenation as
   * one text. If no place's host lies inside contextElement (the host itself counts), nothing is
   * registered and an empty list is returned.
   */
  @NotNull
  public static List<PlaceInfo> concatenationAwareInject(@NotNull MultiHostRegistrar registrar,
                                                         @NotNull Language language,
                                                         @NotNull List<JSLiteralExpression> parts,
                                                         @NotNull PsiElement contextElement,
                                                         @Nullable String prefix,
                                                         @Nullable String suffix) {
    final List<PlaceInfo> places = getConcatenationPlaces(parts, language, prefix, suffix);
    if (places.isEmpty() ||
        !ContainerUtil.exists(places, place -> PsiTreeUtil.isAncestor(contextElement, place.getHost(), false))) {
      return Collections.emptyList();
    }
    registrar.startInjecting(language);
    injectForPlaces(registrar, places);
    registrar.doneInjecting();
    return places;
  }

  /**
   * Must run between startInjecting and doneInjecting on the same registrar.
   */
  private static void injectForPlaces(@NotNull MultiHostRegistrar registrar, @NotNull List<PlaceInfo> places) {
    for (PlaceInfo place : places) {
      registrar.addPlace(place.getPrefix(),
                         place.getSuffix(),
                         place.getHost(),
                         place.getRange());
    }
  }

  /**
   * Appends each place's prefix, the host text inside its range, and its suffix. Language is null,
   * so placeholders use the non-SQL rules. For `a${x}b` the first range gives "a" with suffix "x",
   * the last gives "b", and the result is "axb".
   */
  @NotNull
  public static String getQuotedLiteralText(@NotNull JSLiteralExpression literalExpression) {
    final String text = literalExpression.getText();
    StringBuilder result = new StringBuilder();
    for (PlaceInfo place : getQuotedLiteralPlaces(literalExpression, null, null, null)) {
      if (place.getPrefix() != null) result.append(place.getPrefix());
      result.append(text, place.getRange().getStartOffset(), place.getRange().getEndOffset());
      if (place.getSuffix() != null) result.append(place.getSuffix());
    }
    return result.toString();
  }

  @NotNull
  public static List<PlaceInfo> getQuotedLiteralPlaces(@NotNull JSLiteralExpression literalExpression,
                                                       @Nullable Language language,
                                                       @Nullable String injectionPrefix,
                                                       @Nullable String injectionSuffix) {
    // The cast fails with ClassCastException for a literal that is not an injection host.
    PsiLanguageInjectionHost injectionHost = (PsiLanguageInjectionHost)literalExpression;
    if (literalExpression instanceof JSStringTemplateExpression) {
      JSStringTemplateExpression templateExpression = (JSStringTemplateExpression)literalExpression;
      TextRange[] ranges = templateExpression.getStringRangesWithEmpty();
      final JSExpression[] arguments = templateExpression.getArguments();
      // When a template has arguments but every string piece is empty, there is nothing to inject
      // into.
      if (arguments.length > 0 && ContainerUtil.and(ranges, range -> range.isEmpty())) {
        return ContainerUtil.emptyList();
      }
      List<PlaceInfo> result = new ArrayList<>(ranges.length);
      for (int i = 0; i < ranges.length; i++) {
        TextRange range = ranges[i];
        // Past the end of the arguments the argument is null, and getPlaceholder then falls back
        // to a generated name.
        JSExpression argument = i < arguments.length ? arguments[i] : null;
        String placeholder = getPlaceholder(argument, language, i);
        String prefix = i == 0 ? injectionPrefix : null;
        // The placeholder for argument i becomes the suffix of string piece i, standing in for the
        // `${...}` that follows it. The last piece takes the injection suffix instead, so its
        // placeholder is never used.
        String suffix = i == ranges.length - 1 ? injectionSuffix : placeholder;
        result.add(new PlaceInfo(prefix, range, suffix, injectionHost));
      }
      return result;
    }
    else {
      // Offset 1 skips the opening quote and length - 1 drops the closing one: 'ab' has length 4
      // and range [1,3). The max keeps the end at least 1, so a one-character text gives the empty
      // range [1,1) instead of an inverted one.
      int endOffset = Math.max(literalExpression.getTextLength() - 1, 1);
      return Collections.singletonList(
        new PlaceInfo(injectionPrefix, TextRange.create(1, endOffset), injectionSuffix, injectionHost));
    }
  }

  /**
   * A literal argument with a non-null value yields its value text, so `${42}` gives "42". For a
   * language whose display name contains "SQL" in any case, a plain reference x gives "${x}" and
   * anything else gives "${p" plus the index, e.g. "${p1}". Other languages get the bare reference
   * name or EXTERNAL_FRAGMENT.
   */
  @NotNull
  private static String getPlaceholder(@Nullable JSExpression argument, @Nullable Language language, int index) {
    if (argument instanceof JSLiteralExpression) {
      final Object value = ((JSLiteralExpression)argument).getValue();
      if (value != null) {
        return value.toString();
      }
    }
    // SQL-like languages get ${name} placeholders for dynamic template arguments
    if (language != null && StringUtil.containsIgnoreCase(language.getDisplayName(), "SQL")) {
      final String referenceName = getPlaceholderForDynamicExpression(argument);
      if (referenceName != null) {
        return "${" + referenceName + "}";
      }
      return "${p" + index + "}";
    }
    final String referenceName = getPlaceholderForDynamicExpression(argument);
    if (referenceName != null) {
      return referenceName;
    }
    return EXTERNAL_FRAGMENT;
  }

  @Nullable
  private static String getPlaceholderForDynamicExpression(@Nullable JSExpression argument) {
    // Only an unqualified reference counts: x gives "x", while obj.x, a call or a null argument
    // gives null.
    if (argument instanceof JSReferenceExpression && ((JSReferenceExpression)argument).getQualifier() == null) {
      final String referenceName = ((JSReferenceExpression)argument).getReferenceName();
      if (referenceName != null) {
        return referenceName;
      }
    }
    return null;
  }

  private static final String EXTERNAL_FRAGMENT = "EXTERNAL_FRAGMENT";

  /**
   * One injection place: the prefix and suffix text the injected language sees around the range,
   * and the range itself, whose offsets are relative to the host's own text. getQuotedLiteralText
   * relies on this when it slices the literal's text with them.
   */
  public static class PlaceInfo {
    private final String myPrefix;
    private final TextRange myRange;
    private final String mySuffix;
    private final PsiLanguageInjectionHost myHost;

    public PlaceInfo(@Nullable String prefix, @NotNull TextRange range, @Nullable String suffix, @NotNull PsiLanguageInjectionHost host) {
      myPrefix = prefix;
      myRange = range;
      mySuffix = suffix;
      myHost = host;
    }

    @Nullable
    public String getPrefix() {
      return myPrefix;
    }

    @Nullable
    public String getSuffix() {
      return mySuffix;
    }

    @NotNull
    public TextRange getRange() {
      return myRange;
    }

    @NotNull
    public PsiLanguageInjectionHost getHost() {
      return myHost;
    }
  }
}
