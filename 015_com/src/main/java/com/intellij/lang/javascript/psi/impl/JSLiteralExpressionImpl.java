/*
 * Models a JavaScript literal as a PSI element: it works out the literal's kind from its first
 * child token, turns the text into a Java value, supplies references, and serves as a host for
 * language injection. getExpressionKind caches a cheap kind per element and computes the exact
 * numeric kind separately, only when asked. getValue, getStringValue and getValueAsPropertyName
 * are all built on that kind. References are cached too, and createRefs builds them from indexing
 * data, contributed providers, or a single fallback reference. It returns none when the literal
 * has an injection.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.json.psi.impl.JSStringLiteralEscaper;
import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.JSNumberParser;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSInheritedLanguagesHelper;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpressionKind;
import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.lang.javascript.psi.literal.JSLiteralImplicitElementProvidersRegistry;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSLiteralExpressionStub;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.ParameterizedCachedValue;
import com.intellij.psi.util.ParameterizedCachedValueProvider;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLiteralExpressionImpl extends JSImplicitElementProviderImpl<JSLiteralExpressionStub> implements JSLiteralExpression,
                                                                                                               StubBasedPsiElement<JSLiteralExpressionStub>,
                                                                               PsiLanguageInjectionHost {
  /**
   * Suffix checked by getNumericExpressionKind, so text such as "10n" gets the big-integer variant
   * of whichever numeric kind matched.
   */
  public static final String BIG_INT_SUFFIX = "n";
  public static final BigInteger INT_MAX_VALUE_AS_BIGINT = BigInteger.valueOf(Integer.MAX_VALUE);

  /**
   * Length limit for the fallback reference in createRefs: a literal whose text is 4096 characters
   * or longer gets no fallback reference.
   */
  public static final int MAX_LITERAL_PROCESSING_SIZE = 4096;

  public JSLiteralExpressionImpl(final ASTNode node) {
    super(node);
  }

  public JSLiteralExpressionImpl(@NotNull JSLiteralExpressionStub stub) {
    super(stub, JSStubElementTypes.LITERAL_EXPRESSION);
  }

  /**
   * Lets subclasses build from a stub under their own stub element type instead of
   * LITERAL_EXPRESSION.
   */
  protected JSLiteralExpressionImpl(@NotNull final JSLiteralExpressionStub  stub, IElementType type) {
    super(stub, type);
  }

  /**
   * Takes the first element of the cached getReferences array.
   */
  public PsiReference getReference() {
    return ArrayUtil.getFirstElement(getReferences());
  }

  @Override
  public PsiReference @NotNull [] getReferences() {
    // Cached per element under REFERENCES_KEY, with this element passed as the provider's
    // parameter; REFERENCES_PROVIDER makes the literal itself the dependency, so the array is
    // rebuilt after the literal changes.
    final PsiReference[] references = CachedValuesManager.getManager(getProject()).getParameterizedCachedValue(this, REFERENCES_KEY, REFERENCES_PROVIDER,
                                                                                                 false, this);
    assert references != null;
    return references;
  }

  private PsiReference[] createRefs() {
    JSElementIndexingData indexingData = getIndexingData();
    // Once indexing has produced implicit elements for this literal, it gets no references at all.
    if (indexingData != null && !ContainerUtil.isEmpty(indexingData.getImplicitElements())) return PsiReference.EMPTY_ARRAY;

      final JSLiteralExpressionKind kind = getExpressionKind(false);
      // Numeric, boolean and null literals never carry references, so providers are not consulted
      // for them.
      if (kind.isNumeric() || kind.isBoolean() || kind == JSLiteralExpressionKind.NULL) {
        return PsiReference.EMPTY_ARRAY;
      }

      // References contributed by registered providers take priority; the fallback below runs only
      // when none were contributed.
      PsiReference[] result = ReferenceProvidersRegistry.getReferencesFromProviders(this);

      // no contributed references: fall back to a single reference over the literal text
      if (result.length == 0 && getTextLength() < MAX_LITERAL_PROCESSING_SIZE && kind != JSLiteralExpressionKind.TEMPLATE_WITH_ARGS) {
        // Only quoted strings get the fallback; the set's reparse turns the full literal text at
        // offset 0 into one JSLiteralTextReference.
        if (isQuotedLiteral()) {
          final JSReferenceSet refSet = new JSStringLiteralValueReferenceSet(this);
          refSet.update(getText(), 0);
          result = refSet.getReferences();
          return result.length == 0 || hasInjections() ? PsiReference.EMPTY_ARRAY:result;
        }
      }
    // Both exits give an empty array when nothing was found or when any injection exists in this
    // literal.
    return result.length == 0 || hasInjections() ? PsiReference.EMPTY_ARRAY:result;
  }

  private boolean hasInjections() {
    final Ref<Boolean> result = new Ref<>();
    // The callback runs once per injected fragment and only sets the flag, so the Ref stays null
    // when there are none; autoboxing stores the shared Boolean.TRUE, which is why the identity
    // test below works.
    InjectedLanguageManager.getInstance(getProject()).enumerate(this, (injectedPsi, places) -> result.set(true));
    return Boolean.TRUE == result.get();
  }

  private static final Key<ParameterizedCachedValue<PsiReference[], JSLiteralExpressionImpl>> REFERENCES_KEY =
    Key.create("js.literal.expression.references");
  /**
   * The literal is both the input and the dependency of the cached result.
   */
  private static final ParameterizedCachedValueProvider<PsiReference[], JSLiteralExpressionImpl> REFERENCES_PROVIDER = literal -> CachedValueProvider.Result.create(
    literal.createRefs(), literal);

  /**
   * JS-aware visitors get the literal-specific callback; any other visitor falls back to the
   * generic visitElement.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSLiteralExpression(this);
    } else {
      visitor.visitElement(this);
    }
  }

  /**
   * Only quoted strings and regular-expression literals accept injected languages.
   */
  public boolean isValidHost() {
    return isQuotedLiteral() || isRegExpLiteral();
  }

  /**
   * Replaces the text of the first child leaf in place and returns this same element; the assert
   * requires that child to be a leaf.
   */
  public PsiLanguageInjectionHost updateText(@NotNull String text) {
    ASTNode valueNode = getNode().getFirstChildNode();
    assert valueNode instanceof LeafElement;
    ((LeafElement)valueNode).replaceWithText(text);
    return this;
  }

  @NotNull
  public LiteralTextEscaper<JSLiteralExpressionImpl> createLiteralTextEscaper() {
    // The escaper switches to regexp handling when the host is a regexp literal, and treats the
    // content as single-line unless this element is a string template.
    return new JSStringLiteralEscaper<JSLiteralExpressionImpl>(this) {
      @Override
      protected boolean isRegExpLiteral() {
        return myHost.isRegExpLiteral();
      }

      @Override
      public boolean isOneLine() {
        return !(JSLiteralExpressionImpl.this instanceof JSStringTemplateExpression);
      }
    };
  }

  public static boolean isQuotedLiteral(ASTNode node) {
    // The node's element is checked too, so a string token inside anything other than a literal
    // expression does not make a quoted literal.
    return node.getPsi() instanceof JSLiteralExpression &&
           node.findChildByType(JSTokenTypes.STRING_LITERALS) != null;
  }

  @Override
  @NotNull
  public JSLiteralExpressionKind getExpressionKind(final boolean computeExactNumericKind) {
    // The simple kind is cached under CACHE_KEY_SIMPLE; a numeric result is refined only when the
    // caller asks, and that exact kind is cached separately under CACHE_KEY_EXACT.
    JSLiteralExpressionKind result = CachedValuesManager.getManager(getProject()).getParameterizedCachedValue(this, CACHE_KEY_SIMPLE, PROVIDER_SIMPLE, false, this);
    assert result != null;
    
    if (result.isNumeric() && computeExactNumericKind) {
      result = CachedValuesManager.getManager(getProject()).getParameterizedCachedValue(this, CACHE_KEY_EXACT, PROVIDER_EXACT, false, this);
    }
    assert result != null;

    return result;
  }

  @NotNull
  private static JSLiteralExpressionKind getExpressionKindImpl(@NotNull JSLiteralExpressionImpl literalExpression, boolean computeExactNumericKind) {
    final ASTNode node = literalExpression.getNode();
    final ASTNode firstChild = node.getFirstChildNode();
    if (firstChild == null) return JSLiteralExpressionKind.UNKNOWN;
    IElementType elementType = firstChild.getElementType();

    JSLiteralExpressionKind customKind = JSInheritedLanguagesHelper.getCustomLiteralKind(literalExpression, elementType);
    if (customKind != null) return customKind;

    if (elementType == JSTokenTypes.TRUE_KEYWORD) {
      return JSLiteralExpressionKind.TRUE;
    } else if (elementType == JSTokenTypes.FALSE_KEYWORD) {
      return JSLiteralExpressionKind.FALSE;
    } else if (elementType == JSTokenTypes.NUMERIC_LITERAL) {
      if (computeExactNumericKind) {
        // The whole literal text, sign included, goes to the matcher table.
        return getNumericExpressionKind(literalExpression.getText());
      }
      else {
        // Without exact computation every number is reported as OTHER_NUMERIC, which avoids
        // running the matchers.
        return JSLiteralExpressionKind.OTHER_NUMERIC;
      }
    } else if (elementType == JSTokenTypes.REGEXP_LITERAL) {
      return JSLiteralExpressionKind.REGEXP;
    } else if (elementType == JSTokenTypes.NULL_KEYWORD) {
      return JSLiteralExpressionKind.NULL;
    } else if (isQuotedLiteral(node)) {
      return JSLiteralExpressionKind.QUOTED;
    }
    return JSLiteralExpressionKind.UNKNOWN;
  }

  /**
   * Strips one leading minus, then takes the kind of the first matcher in NUMERIC_MATCHERS
   * iteration order that accepts the text. For "-10n" the text becomes "10n", and a match there
   * yields value.toBigInt(); if nothing matches, the result is OTHER_NUMERIC.
   */
  public static JSLiteralExpressionKind getNumericExpressionKind(@NonNls String s) {
    if (StringUtil.startsWithChar(s, '-')) {
      s = s.substring(1);
    }
    for (Map.Entry<Condition<String>, JSLiteralExpressionKind> e : JSStringUtil.NUMERIC_MATCHERS.entrySet()) {
      if (e.getKey().value(s)) {
        JSLiteralExpressionKind value = e.getValue();
        return StringUtil.endsWith(s, BIG_INT_SUFFIX) ? value.toBigInt() : value;
      }
    }

    return JSLiteralExpressionKind.OTHER_NUMERIC;
  }

  /**
   * Two caches keep the cheap token-based kind apart from the matcher-based numeric kind; both
   * depend on the literal.
   */
  private static final Key<ParameterizedCachedValue<JSLiteralExpressionKind, JSLiteralExpressionImpl>> CACHE_KEY_EXACT = Key.create("JSLiteralExpressionImpl.getExpressionKind.exact");
  protected static final Key<ParameterizedCachedValue<JSLiteralExpressionKind, JSLiteralExpressionImpl>> CACHE_KEY_SIMPLE = Key.create("JSLiteralExpressionImpl.getExpressionKind.simple");
  private static final ParameterizedCachedValueProvider<JSLiteralExpressionKind, JSLiteralExpressionImpl> PROVIDER_EXACT = literal -> CachedValueProvider.Result.create(getExpressionKindImpl(literal, true), literal);
  protected static final ParameterizedCachedValueProvider<JSLiteralExpressionKind, JSLiteralExpressionImpl> PROVIDER_SIMPLE = literal -> CachedValueProvider.Result.create(getExpressionKindImpl(literal, false), literal);

  public JSExpression replace(JSExpression other) {
    return JSChangeUtil.replaceExpression(this, other);
  }

  @Override
  @Nullable
  public JSElementIndexingData calculateIndexingData() {
    // createRefs reads the stored result of this through getIndexingData to decide whether
    // references are needed.
    return JSLiteralImplicitElementProvidersRegistry.calculateIndexingData(this);
  }

  @Override
  @Nullable
  public String getValueAsPropertyName() {
    final JSLiteralExpressionKind kind = getExpressionKind(false);
    final String text = getText();
    // The text is checked for "undefined" before any value conversion; null literals map to the
    // fixed name "null".
    if ("undefined".equals(text)) return text;
    if (kind == JSLiteralExpressionKind.NULL) return "null";

    final Object value = getValue();
    // Booleans and big integers use toString, so a big-integer literal keeps all its digits
    // instead of going through double.
    if (value instanceof Boolean || value instanceof BigInteger) {
      return value.toString();
    }
    if (value instanceof Number) {
      // Long and Double values both pass through the ECMAScript number formatting via their double
      // value.
      return JSPsiImplUtils.convertECMAScriptNumberToString(((Number)value).doubleValue());
    }
    else if (value instanceof String) {
      return (String)value;
    }
    else {
      return null;
    }
  }

  @Override
  @Nullable
  public Object getValue() {
    final String s = getText();
    if (StringUtil.isEmpty(s)) {
      return null;
    }
    // The exact kind is requested so big-integer literals can be told apart from ordinary numbers.
    final JSLiteralExpressionKind kind = getExpressionKind(true);
    if (kind.isNumeric()) {
      try {
        if (kind.isBigInteger()) {
          return JSNumberParser.tryParseBigInt(s, kind);
        }
        Double result = JSNumberParser.tryParseNumericValue(s, true);

        // Null, infinite and NaN results are returned as they are; a NumberFormatException from
        // either parser gives null instead.
        if (result == null || result.isInfinite() || result.isNaN()) {
          return result;
        }

        // integral values within the long range are returned as Long
        if (result > Long.MIN_VALUE && result < Long.MAX_VALUE) {
          final double ceilResult = Math.ceil(result);
          if (result.equals(ceilResult)) {
            return result.longValue();
          }
        }
        return result;
      }
      catch (NumberFormatException e) {
        return null;
      }
    } else if (kind == JSLiteralExpressionKind.TRUE) {
      return Boolean.TRUE;
    } else if (kind == JSLiteralExpressionKind.FALSE) {
      return Boolean.FALSE;
    }
    else if (kind == JSLiteralExpressionKind.QUOTED) {
      return getStringValue();
    }
    // Regexp, null, unknown and any other remaining kinds return the raw source text.
    return s;
  }

  @Nullable
  @Override
  public String getStringValue() {
    // Uses only the simple kind; numbers, booleans and XML have no string value.
    final JSLiteralExpressionKind kind = getExpressionKind(false);
    if (kind.isNumeric() ||
        kind == JSLiteralExpressionKind.TRUE ||
        kind == JSLiteralExpressionKind.FALSE || kind == JSLiteralExpressionKind.XML
      ) return null;
    final String s = getText();
    if (StringUtil.isEmpty(s)) {
      return null;
    }
    // Kinds that count as quoted are unquoted and unescaped; anything else left, such as a regexp,
    // returns its raw text.
    if (JSLiteralExpression.isQuotedLiteral(kind)) {
      return JSStringUtil.unquoteAndUnescapeStringLiteralValue(s);
    }
    return s;
  }

  @Override
  public @Nullable String getSignificantValue() {
    // A green stub answers directly without loading the tree; otherwise the full text counts as
    // significant when any framework indexing handler says so, and null otherwise.
    final JSLiteralExpressionStub greenStub = getGreenStub();
    if (greenStub != null) return greenStub.getSignificantValue();
    final List<FrameworkIndexingHandler> extensions = FrameworkIndexingHandler.getExtensions(this);
    for (int i=0;i<extensions.size();i++) {
      if (extensions.get(i).hasSignificantValue(this)) {
        return getText();
      }
    }
    return null;
  }

  /**
   * Looks only at the node's direct children for the null keyword.
   */
  public static boolean isNullExpression(@NotNull final ASTNode literalExpression) {
    return literalExpression.findChildByType(JSTokenTypes.NULL_KEYWORD) != null;
  }

  /**
   * Reference set whose reparse always yields exactly one JSLiteralTextReference spanning the
   * given value from the given offset; createRefs uses it as the fallback for quoted literals.
   */
  private static final class JSStringLiteralValueReferenceSet extends JSReferenceSet {
    private JSStringLiteralValueReferenceSet(@NotNull PsiElement element) {
      super(element);
    }

    @Override
    protected PsiReference @NotNull [] reparse(@NotNull String value, int offset) {
      return new PsiReference[] { new JSLiteralTextReference(this, value, offset)};
    }
  }
  
}
