package com.intellij.lang.javascript;

import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lexer.FlexLexer;

import java.util.EnumSet;
import java.util.Set;

import static com.intellij.lang.javascript.dialects.JSLanguageFeature.*;

/**
 * What a dialect of JavaScript is and which features it has; its lexer is made from it.
 */
public final class DialectOptionHolder {
  private static final Set<JSLanguageFeature> ES6_FEATURES = EnumSet.of(
    ARROW_FUNCTIONS, BIG_INT, CLASSES, CONST_DEFINITIONS, DECORATOR_DECLARATIONS, DESTRUCTURING_ASSIGNMENT, DESTRUCTURING_PARAMETERS,
    EXPORT_DECLARATIONS, FOR_OF, IMPORT_DECLARATIONS, LET_DEFINITIONS, METHOD_DEFINITION_SHORTHANDS, SHORTHAND_PROPERTY_NAMES,
    TRAILING_FUNCTION_COMMA, PRIVATE_SHARP_SYNTAX);

  public static final DialectOptionHolder JS_1_5 = new DialectOptionHolder("JS_1_5", false, false, false, false, false, EnumSet.noneOf(JSLanguageFeature.class));
  public static final DialectOptionHolder ECMA_6 = new DialectOptionHolder("ECMA_6", true, false, false, false, false, ES6_FEATURES);
  public static final DialectOptionHolder ECMA_4 = new DialectOptionHolder("ECMA_4", false, true, false, false, false,
                                                                           EnumSet.of(E4X, REFERENCE_NAMESPACE, VISIBILITY_MODIFIERS, TYPES));
  public static final DialectOptionHolder TS = new DialectOptionHolder("TS", true, false, true, false, false, withTypes());
  public static final DialectOptionHolder TSX = new DialectOptionHolder("TSX", true, false, true, false, true, withTypes());
  public static final DialectOptionHolder FLOW = new DialectOptionHolder("FLOW", true, false, false, true, false, withTypes());
  public static final DialectOptionHolder OTHER = new DialectOptionHolder("OTHER", false, false, false, false, false, EnumSet.noneOf(JSLanguageFeature.class));

  private final String myName;
  public final boolean isECMA6;
  public final boolean isECMA4;
  public final boolean isTypeScript;
  public final boolean isFlow;
  public final boolean isTSX;
  private final Set<JSLanguageFeature> myFeatures;

  private DialectOptionHolder(String name, boolean ecma6, boolean ecma4, boolean typeScript, boolean flow, boolean tsx,
                              Set<JSLanguageFeature> features) {
    myName = name;
    isECMA6 = ecma6;
    isECMA4 = ecma4;
    isTypeScript = typeScript;
    isFlow = flow;
    isTSX = tsx;
    myFeatures = features;
  }

  private static Set<JSLanguageFeature> withTypes() {
    Set<JSLanguageFeature> features = EnumSet.copyOf(ES6_FEATURES);
    features.add(GENERICS);
    features.add(TYPES);
    features.add(VISIBILITY_MODIFIERS);
    return features;
  }

  public boolean hasFeature(JSLanguageFeature feature) {
    return myFeatures.contains(feature);
  }

  public boolean hasE4XStandard() {
    return hasFeature(E4X);
  }

  /** Whether JSX is written in the dialect: TSX, or ECMAScript 6 that is not TypeScript (as {@link DialectDetector#isJSX}). */
  public boolean isJSX() {
    return isTSX || isECMA6 && !isTypeScript;
  }

  /** Plain JavaScript or ECMAScript 6 and later, without the typed dialects. */
  public boolean isJavaScript() {
    return !isECMA4 && !isTypeScript && !isFlow && this != OTHER;
  }

  /** Whether the dialect's code is written in JavaScript's syntax (all but the unknown dialect). */
  public boolean hasJSSyntax() {
    return this != OTHER;
  }

  /** Whether checks in the code (typeof, instanceof, in, type predicates) narrow types: in all but ActionScript. */
  public boolean supportsTypeGuard() {
    return !isECMA4;
  }

  public FlexLexer createLexer(boolean highlightMode) {
    return new _JavaScriptLexer(this);
  }

  @Override
  public String toString() {
    return myName;
  }
}
