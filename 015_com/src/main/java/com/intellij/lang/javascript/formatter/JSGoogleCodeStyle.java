/*
 * Defines a predefined JavaScript code style preset. Its apply method overwrites indentation,
 * margin, semicolon, quote, wrapping and spacing options on one CodeStyleSettings object. It
 * writes into two holders taken from that object: the common settings for JavaScript and the
 * custom JSCodeStyleSettings. Only the fields named here change; every other option keeps the
 * value it had before.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.PredefinedCodeStyle;

public class JSGoogleCodeStyle extends PredefinedCodeStyle {
  public JSGoogleCodeStyle() {
    // Registers the preset under a localized display name, bound to the JavaScript language.
    super(JavaScriptBundle.message("list.item.google.javascript.style.guide"), JavascriptLanguage.INSTANCE);
  }

  @Override
  public void apply(CodeStyleSettings settings) {
    CommonCodeStyleSettings jsSettings = settings.getCommonSettings(JavascriptLanguage.INSTANCE);
    JSCodeStyleSettings customSettings = settings.getCustomSettings(JSCodeStyleSettings.class);

    CommonCodeStyleSettings.IndentOptions options = jsSettings.getIndentOptions();
    // This check runs before any field is written, so a failure here leaves the settings object
    // unchanged.
    if (options == null) throw new RuntimeException("Assertion failure. indent options were null");
    options.USE_TAB_CHARACTER = false;
    // Tabs are off and both indent and tab size are 2, so each indent level becomes two spaces.
    // Continuation lines get 4, twice a normal level.
    options.INDENT_SIZE = 2;
    options.TAB_SIZE = 2;
    options.CONTINUATION_INDENT_SIZE = 4;
    jsSettings.RIGHT_MARGIN = 80;

    jsSettings.KEEP_BLANK_LINES_IN_CODE = 1;

    customSettings.USE_SEMICOLON_AFTER_STATEMENT = true;
    // Each preferred style is set together with its FORCE flag. The quote flag's field name keeps
    // its spelling, FORCE_QUOTE_STYlE.
    customSettings.FORCE_SEMICOLON_STYLE = true;

    customSettings.USE_DOUBLE_QUOTES = false;
    customSettings.FORCE_QUOTE_STYlE = true;
    customSettings.SPACE_BEFORE_FUNCTION_LEFT_PARENTH = false;
    customSettings.CHAINED_CALL_DOT_ON_NEW_LINE = false;
    // Trailing commas are enforced only for lists that span several lines.
    customSettings.ENFORCE_TRAILING_COMMA = JSCodeStyleSettings.TrailingCommaOption.WhenMultiline;

    // Call parameters, method parameters and binary operations share wrap code 1. Call chains,
    // ternaries and array initializers share code 5.
    jsSettings.CALL_PARAMETERS_WRAP = 1;
    jsSettings.METHOD_PARAMETERS_WRAP = 1;
    jsSettings.METHOD_PARAMETERS_LPAREN_ON_NEXT_LINE = true;
    jsSettings.METHOD_CALL_CHAIN_WRAP = 5;
    jsSettings.BINARY_OPERATION_WRAP = 1;
    jsSettings.TERNARY_OPERATION_WRAP = 5;
    jsSettings.ARRAY_INITIALIZER_WRAP = 5;
    jsSettings.ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE = true;

    // Declarations and calls get no space before "(", as in foo(a). Control keywords get one, as
    // in "if (x)" and "for (...)".
    jsSettings.SPACE_BEFORE_METHOD_PARENTHESES = false;
    jsSettings.SPACE_BEFORE_METHOD_CALL_PARENTHESES = false;
    jsSettings.SPACE_BEFORE_FOR_PARENTHESES = true;
    jsSettings.SPACE_BEFORE_SWITCH_PARENTHESES = true;
    jsSettings.SPACE_BEFORE_IF_PARENTHESES = true;
    jsSettings.SPACE_BEFORE_WHILE_PARENTHESES = true;
    jsSettings.SPACE_BEFORE_CATCH_PARENTHESES = true;
    // Each block-opening construct listed here gets a space before its "{", as in "} else {" and
    // "try {".
    jsSettings.SPACE_BEFORE_CATCH_LBRACE = true;
    jsSettings.SPACE_BEFORE_ELSE_LBRACE = true;
    jsSettings.SPACE_BEFORE_FINALLY_LBRACE = true;
    jsSettings.SPACE_BEFORE_FOR_LBRACE = true;
    jsSettings.SPACE_BEFORE_IF_LBRACE = true;
    jsSettings.SPACE_BEFORE_METHOD_LBRACE = true;
    jsSettings.SPACE_BEFORE_SWITCH_LBRACE = true;
    jsSettings.SPACE_BEFORE_TRY_LBRACE = true;
    jsSettings.SPACE_BEFORE_WHILE_LBRACE = true;
    jsSettings.SPACE_BEFORE_DO_LBRACE = true;

    // All binary operator groups get surrounding spaces, so a=b+c becomes "a = b + c". The arrow
    // in arrow functions is spaced the same way.
    jsSettings.SPACE_AROUND_ASSIGNMENT_OPERATORS = true;
    jsSettings.SPACE_AROUND_LOGICAL_OPERATORS = true;
    jsSettings.SPACE_AROUND_EQUALITY_OPERATORS = true;
    jsSettings.SPACE_AROUND_RELATIONAL_OPERATORS = true;
    jsSettings.SPACE_AROUND_BITWISE_OPERATORS = true;
    jsSettings.SPACE_AROUND_ADDITIVE_OPERATORS = true;
    jsSettings.SPACE_AROUND_MULTIPLICATIVE_OPERATORS = true;
    jsSettings.SPACE_AROUND_SHIFT_OPERATORS = true;
    customSettings.SPACE_AROUND_ARROW_FUNCTION_OPERATOR = true;

    // Together these give "f(a, b)", "{a: 1}", "[1, 2]" and "import {x}", with no padding inside
    // braces or brackets.
    jsSettings.SPACE_AFTER_COMMA = true;
    jsSettings.SPACE_BEFORE_COMMA = false;
    customSettings.SPACE_BEFORE_PROPERTY_COLON = false;
    customSettings.SPACE_AFTER_PROPERTY_COLON = true;
    customSettings.SPACES_WITHIN_OBJECT_LITERAL_BRACES = false;
    customSettings.SPACES_WITHIN_IMPORTS = false;
    customSettings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACKETS = false;

    customSettings.SPACE_AFTER_DOTS_IN_REST_PARAMETER = false;

    // A generator declaration formats as "function* gen()", and a rest parameter as "...args".
    customSettings.SPACE_BEFORE_GENERATOR_MULT = false;
    customSettings.SPACE_AFTER_GENERATOR_MULT = true;
  }

}
