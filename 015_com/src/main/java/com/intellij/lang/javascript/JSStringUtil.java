/*
 * Converts JavaScript string and number literal text between source form and value form. It swaps
 * a literal's quote style, escapes and unescapes characters for quoted and template strings,
 * strips quotes, and wraps or unwraps qualified-name parts. It also reads and classifies numeric
 * literals. All methods are static; the only static data are the quote characters, a regex for
 * braced unicode escapes, and the numeric-kind table filled in the static block. Unquoting goes
 * through unquoteString, which resolves unicode escapes before simple backslash escapes. Template
 * escaping hands each substitution span to a JavaScript lexer to find where it ends.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.javascript.psi.JSLiteralExpressionKind;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds static helpers only; the private constructor blocks instantiation.
 */
public final class JSStringUtil {
  public final static char SIMPLE_QUOTE = '\'';
  public final static char DOUBLE_QUOTE = '"';

  private JSStringUtil() {
  }

  /**
   * True when the element text both starts and ends with a single quote; a text of just one quote
   * character also passes, since both checks then look at the same char.
   */
  public static boolean isSingleQuoteStringLiteral(PsiElement expression) {
    final String value = expression.getText();
    return value != null && value.length() > 0 && value.charAt(0) == SIMPLE_QUOTE && value.charAt(value.length() - 1) == SIMPLE_QUOTE;
  }

  public static boolean isDoubleQuoteStringLiteral(PsiElement expression) {
    final String value = expression.getText();
    return isDoubleQuotedString(value);
  }

  /**
   * Same test for double quotes; null or empty text gives false.
   */
  public static boolean isDoubleQuotedString(@Nullable String value) {
    return value != null && value.length() > 0 && value.charAt(0) == DOUBLE_QUOTE && value.charAt(value.length() - 1) == DOUBLE_QUOTE;
  }

  /**
   * Swaps the quote style of a whole literal including its quotes, e.g. 'it"s' becomes "it\"s" and
   * 'don\'t' becomes "don't". Text not starting with a quote, including the empty string, comes
   * back unchanged.
   */
  public static @NotNull String changeQuotes(String jsStringLiteral) {
    final char oldQuote;
    final char newQuote;
    if (jsStringLiteral.startsWith("'")) {
      oldQuote = SIMPLE_QUOTE;
      newQuote = DOUBLE_QUOTE;
    }
    else if (jsStringLiteral.startsWith("\"")) {
      oldQuote = DOUBLE_QUOTE;
      newQuote = SIMPLE_QUOTE;
    }
    else {
      // not a quoted literal: returned unchanged
      return jsStringLiteral;
    }
    // The loop stops before the closing quote, so that quote stays the last char of the builder
    // whatever was inserted or deleted. For a lone quote char the loop is skipped and both
    // setCharAt calls hit index 0.
    final StringBuilder stringBuilder = changeQuotesInternal(jsStringLiteral, oldQuote, newQuote, 1, jsStringLiteral.length() - 1);
    stringBuilder.setCharAt(0, newQuote);
    stringBuilder.setCharAt(stringBuilder.length() - 1, newQuote);
    return stringBuilder.toString();
  }

  /**
   * Works on a literal value without surrounding quotes: occurrences of {@code newQuote} get escaped
   * and escaped {@code oldQuote} characters get unescaped.
   */
  public static @NotNull String changeQuotesInLiteralValue(String value, char oldQuote, char newQuote) {
    return changeQuotesInternal(value, oldQuote, newQuote, 0, value.length()).toString();
  }

  /**
   * Edits a copy of source in place while bufferIndex tracks where source index i now sits in the
   * copy, since inserts shift later chars right and deletes shift them left. Chars outside
   * startIndex to endIndex are copied untouched. A backslash marks the next char as escaped: an
   * escaped oldQuote loses its backslash, and any other escaped char, including an escaped
   * newQuote, is kept as is. An unescaped newQuote gets a backslash inserted before it.
   */
  private static @NotNull StringBuilder changeQuotesInternal(String source, char oldQuote, char newQuote, int startIndex, int endIndex) {
    StringBuilder buffer = new StringBuilder(source);
    boolean screened = false;
    int bufferIndex = startIndex;
    for (int i = startIndex; i < endIndex; i++) {
      final char c = source.charAt(i);
      if (screened) {
        if (c == oldQuote) {
          // bufferIndex already points past the backslash, so the backslash is at bufferIndex-1.
          // After deleting it the quote fills that slot and bufferIndex is already past it, hence
          // no increment.
          buffer.deleteCharAt(bufferIndex - 1);
        }
        else {
          bufferIndex++;
        }
        screened = false;
      }
      else {
        if (c == '\\') {
          screened = true;
        }
        else if (c == newQuote) {
          // Inserting shifts the quote one place right, so the index moves twice: here past the
          // new backslash, and below past the quote.
          buffer.insert(bufferIndex++, '\\');
        }
        // Also runs for a backslash, stepping past it so the screened branch finds the next char
        // at bufferIndex.
        bufferIndex++;
      }
    }
    return buffer;
  }


  public static @NotNull String unescapeSimpleStringChars(@NotNull String chars) {
    int index = 0;
    StringBuilder outChars = new StringBuilder();
    while (index < chars.length()) {
      char c = chars.charAt(index);
      index++;
      if (c == '\\') {
        if (index < chars.length()) {
          c = chars.charAt(index);
          index++;
          switch (c) {
            case 'n':
              outChars.append('\n');
              break;
            case 'r':
              outChars.append('\r');
              break;
            case 't':
              outChars.append('\t');
              break;
            case '\'':
              outChars.append('\'');
              break;
            case '\\':
              outChars.append('\\');
              break;
            case 'b':
              outChars.append('\b');
              break;
            case 'f':
              outChars.append('\f');
              break;
            // A backslash-newline line continuation yields the newline itself.
            case '\n':
              outChars.append('\n');
              break;
            case '"':
              outChars.append('"');
              break;
            case 'u':
            case 'x':
              outChars.append('\\').append(c);
              break;
            default:
              outChars.append(c);
              break;
          }
        }
        else {
          // A trailing backslash with nothing after it is dropped.
          break;
        }
      }
      else {
        outChars.append(c);
      }
    }
    return outChars.toString();
  }

  /**
   * Escapes text for a template literal body: backquotes are escaped, and backslashes are doubled
   * when escapeSlash is set. Each ${...} substitution is copied verbatim from the dollar through
   * its matching closing brace, unless the dollar follows a backslash. Newlines are never escaped
   * here; \b, \t, \f and \r are escaped when escapeWhitespace is set.
   */
  public static String escapeTemplateStringChars(@NotNull String source, boolean escapeSlash, boolean escapeWhitespace, @NotNull PsiElement context) {
    StringBuilder result = new StringBuilder();
    int index = 0;
    while (index < source.length()) {
      char ch = source.charAt(index);
      if (ch == '$' && index < source.length() - 1 && source.charAt(index + 1) == '{' &&
          (index == 0 || source.charAt(index - 1) != '\\')) {
        // Scanning starts after the '${' so the lexer sees only the expression. end is exclusive,
        // so the copied span includes the closing brace.
        int end = findTemplateArgumentEnd(source, index + 2, context);
        result.append(source, index, end);
        index = end;
      }
      else {
        escapeSingleChar(source, '`', escapeSlash, false, escapeWhitespace, false, result, index);
        index++;
      }
    }
    return result.toString();
  }

  /**
   * Lexes from startIndex with a JavaScript lexer for the context's dialect, falling back to
   * ECMAScript 6 options. It counts braces so nested object literals and nested ${ do not end the
   * span. Depth starts at 0, so the RBRACE that would take it to -1 closes the substitution. E.g.
   * for a+{b:1}.b}x the brace after 1 returns depth to 0, and the next brace returns the offset of
   * x. With no closing brace the rest of source is taken.
   */
  private static int findTemplateArgumentEnd(@NotNull String source, int startIndex, @NotNull PsiElement context) {
    final DialectOptionHolder dialect = ObjectUtils.coalesce(DialectDetector.dialectOfElement(context), JavaScriptSupportLoader.ECMA_SCRIPT_6.getOptionHolder());
    final Lexer lexer = new JSFlexAdapter(dialect);
    lexer.start(source, startIndex, source.length());
    int depth = 0;
    while (lexer.getTokenType() != null) {
      if (lexer.getTokenType() == JSTokenTypes.DOLLAR) {
        // A DOLLAR followed by LBRACE opens a nested substitution; that LBRACE is then skipped by
        // the advance below.
        lexer.advance();
        if (lexer.getTokenType() == JSTokenTypes.LBRACE) {
          depth++;
        }
      }
      else if (lexer.getTokenType() == JSTokenTypes.LBRACE) {
        depth++;
      }
      else if (lexer.getTokenType() == JSTokenTypes.RBRACE) {
        depth--;
        if (depth == -1) {
          return lexer.getTokenEnd();
        }
      }
      lexer.advance();
    }
    return source.length();
  }

  public static void escapeSimpleStringChars(@NotNull String str, char quote, boolean escapeNewlines, boolean escapeWhitespace, boolean escapeTemplateStringArg, @NotNull StringBuilder buffer) {
    for (int idx = 0; idx < str.length(); idx += 1) {
      escapeSingleChar(str, quote, true, escapeNewlines, escapeWhitespace, escapeTemplateStringArg, buffer, idx);
    }
  }

  /**
   * Appends the escaped form of str[idx] by looking at its neighbours. The previous char decides
   * whether a quote or '{' gets a backslash, and the next two decide whether a backslash starts a
   * hex escape. Missing neighbours read as char 0. Branches are tried in order, so with
   * escapeSlash set a backslash never reaches the whitespace rules.
   */
  private static void escapeSingleChar(@NotNull String str, char quote, boolean escapeSlash, boolean escapeNewlines, boolean escapeWhitespace, boolean escapeTemplateStringArg, @NotNull StringBuilder buffer, int idx) {
    char ch = str.charAt(idx);
    char previous = idx > 0 ? str.charAt(idx - 1) : 0;
    if (escapeSlash && ch == '\\') {
      char next = idx < str.length() - 1 ? str.charAt(idx + 1) : 0;
      char afterNext = idx < str.length() - 2 ? str.charAt(idx + 2) : 0;
      if ((next == 'u' || next == 'x') && StringUtil.isHexDigit(afterNext)) {
        buffer.append('\\');
      }
      else {
        buffer.append("\\\\");
      }
    }
    else if (ch == quote) {
      // A quote already preceded by a backslash in the source is not escaped again.
      if (previous != '\\') {
        buffer.append("\\");
      }
      buffer.append(ch);
    }
    else if (escapeTemplateStringArg && ch == '{') {
      // Only a '{' right after '$' is escaped, so ${ cannot start a substitution in the output.
      if (previous == '$') {
        buffer.append("\\").append(ch);
      }
      else {
        buffer.append(ch);
      }
    }
    else if (escapeWhitespace) {
      if (ch == '\b') {
        buffer.append("\\b");
      }
      else if (ch == '\t') {
        buffer.append("\\t");
      }
      else if (ch == '\f') {
        buffer.append("\\f");
      }
      else if (ch == '\r') {
        buffer.append("\\r");
      }
      else if (escapeNewlines && ch == '\n') {
        buffer.append("\\n");
      }
      else {
        buffer.append(ch);
      }
    }
    else if (escapeNewlines && ch == '\n') {
      buffer.append("\\n");
    }
    else {
      buffer.append(ch);
    }
  }


  /**
   * Strips surrounding quotes and resolves all escapes. Input that is not quoted gets only its
   * unicode escapes resolved, not simple ones.
   */
  @Contract(pure=true)
  public static @NotNull String unquoteAndUnescapeString(@NotNull String s){
    return unquoteString(s, true);
  }

  /**
   * The unescape flag selects between value form and the raw text between the quotes.
   */
  @Contract(pure=true)
  private static @NotNull String unquoteString(@NotNull String s, boolean unescape) {
    if (StringUtil.isQuotedString(s)){
      String unquotedString = s.substring(1, s.length()-1);
      return unescape ? unescapeStringLiteralValue(unquotedString) : unquotedString;
    }
    return unescape ? replaceUnicodeEscapeSequences(s) : s;
  }

  /**
   * Unlike unquoteAndUnescapeString, this also accepts an unterminated literal by dropping only
   * its opening quote.
   */
  @Contract(pure=true)
  public static @NotNull String unquoteAndUnescapeStringLiteralValue(@NotNull String quotedString) {
    return unquoteAndUnescapeStringLiteralValue(quotedString, true);
  }

  /**
   * Checks only the first char; the literal need not be closed.
   */
  public static boolean isStartedWithQuote(@Nullable CharSequence text) {
    return StringUtil.startsWithChar(text, '\"') || StringUtil.startsWithChar(text, '\'');
  }

  public static String replaceUnicodeEscapeSequences(@NotNull String text) {
    if (!text.contains("\\u")) return text;
    text = StringUtil.replaceUnicodeEscapeSequences(text);
    final Matcher matcher = EXT_UNICODE_CHAR.matcher(text);
    int lastEnd = 0;
    StringBuilder sb = new StringBuilder(text.length());
    while (matcher.find()) {
      sb.append(text, lastEnd, matcher.start());
      // substring(3) drops the backslash, 'u' and '{', and the next line drops the closing brace,
      // leaving only hex digits.
      String item = matcher.group().substring(3);
      item = item.substring(0, item.length()-1);
      try {
        char c = (char)Integer.parseInt(item, 16);
        sb.append(c);
        lastEnd = matcher.end();
      }
      catch (NumberFormatException ex) {
        return text;
      }
    }
    sb.append(text.substring(lastEnd));
    return sb.toString();
  }

  private static final Pattern EXT_UNICODE_CHAR = Pattern.compile("\\\\u\\{[0-9a-fA-F]+}");

  /**
   * Strips quotes like unquoteAndUnescapeStringLiteralValue but leaves every escape as written.
   */
  @Contract(pure=true)
  public static @NotNull String unquoteStringLiteralValue(@NotNull String quotedString) {
    return unquoteAndUnescapeStringLiteralValue(quotedString, false);
  }

  /**
   * Empty or quoted input goes to unquoteString. Input that StringUtil does not treat as quoted
   * but that opens with a quote, such as "abc, loses only its first char. Anything else passes
   * through unquoteString, which then only resolves unicode escapes when unescape is set.
   */
  @Contract(pure=true)
  private static @NotNull String unquoteAndUnescapeStringLiteralValue(@NotNull String quotedString, boolean unescape) {
    if (StringUtil.isQuotedString(quotedString) || quotedString.length() <= 0) {
      return unquoteString(quotedString, unescape);
    }
    else {
      char firstChar = quotedString.charAt(0);
      if (firstChar == '\"' || firstChar == '\'') {
        String unquotedString = quotedString.substring(1);
        return unescape ? unescapeStringLiteralValue(unquotedString) : unquotedString;
      }
      else {
        return unquoteString(quotedString, unescape);
      }
    }
  }

  @Contract(pure=true)
  public static @NotNull String unescapeStringLiteralValue(@NotNull String value) {
    return JSStringUtil.unescapeSimpleStringChars(JSStringUtil.replaceUnicodeEscapeSequences(value));
  }

  /**
   * Parses a numeric value at the beginning of the string; '_' separators are skipped.
   */
  public static double parseNumericValue(@NotNull String value) throws NumberFormatException {
    // Throws NumberFormatException on empty input or a start that is not a sign, digit or '.'.
    // Trailing non-numeric text is ignored, e.g. 12px gives 12.
    return parseNumericValue(value, 0, false).getValue();
  }

  /**
   * Returns name as is unless it has a '.' outside quotes or an unclosed quote; then it escapes
   * backslashes and double quotes and wraps it, e.g. a.b becomes "a.b". Inside quotes a backslash
   * skips the next char; outside, a quote counts only when not preceded by a backslash. Scanning
   * stops at the first unquoted dot.
   */
  public static @NotNull String wrapQualifiedNameComponent(@NotNull String name) {
    boolean hasUnquotedDot = false;
    char quote = 0;
    boolean isEscaped = false;
    for (int i = 0; i < name.length(); i++) {
      if (isEscaped) {
        isEscaped = false;
        continue;
      }

      final char c = name.charAt(i);
      if (quote == 0) {
        if ((c == '"' || c == '\'') && (i == 0 || name.charAt(i - 1) != '\\')) {
          quote = c;
        }
        else if (c == '.') {
          hasUnquotedDot = true;
          break;
        }
      } else {
        if (c == '\\') {
          isEscaped = true;
        }
        else if ((c == '"' || c == '\'') && quote == c) {
          quote = 0;
        }
      }
    }

    if (!hasUnquotedDot && quote == 0) return name;

    final StringBuilder buf = new StringBuilder(name);
    // Backslashes are escaped before quotes; the other order would double the backslashes just
    // added before quotes.
    StringUtil.escapeChar(buf, '\\');
    StringUtil.escapeChar(buf, '"');
    buf.insert(0, '"').append('"');
    return buf.toString();
  }

  /**
   * Reverses the wrapping only for text of at least two chars that starts and ends with a double
   * quote; quotes are unescaped first, then backslashes.
   */
  public static @NotNull String unwrapQualifiedNameComponent(@NotNull String s) {
    if (s.length() >= 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"') {
      String body = s.substring(1, s.length() - 1);
      body = StringUtil.unescapeChar(body, '"');
      body = StringUtil.unescapeChar(body, '\\');
      return body;
    }
    return s;
  }

  /**
   * Parses a numeric value starting at the given offset; '_' separators are skipped.
   * @param value                  String to be parsed
   * @param startOffset  where to start (should point to the sign, the first digit or '.')
   * @param allowPlus              if plus sign should be supported (only '-' and '.' supported by default)
   * @return parsed value
   */
  public static @NotNull NumberParseResult parseNumericValue(@NotNull String value, int startOffset, boolean allowPlus) throws NumberFormatException {
    int totalLength;
    final double resDouble;
    int offset = startOffset;
    totalLength = value.length();
    if (totalLength == 0) throw new NumberFormatException("Value cannot be empty");
    if (offset >= totalLength)
      throw new NumberFormatException("Offset " + offset + " cannot be greater than string length " + totalLength);
    final char sign = value.charAt(offset);
    final boolean signed = sign == '-' || allowPlus && sign == '+';
    if (signed) offset++;

    char ch0 = value.charAt(offset);
    if (!Character.isDigit(ch0) && ch0 != '.') {
      throw new NumberFormatException("Invalid numeric value " + value);
    }
    char ch = ch0;

    StringBuilder builder = new StringBuilder();
    // The sign goes into the builder so Long.parseLong and Double.parseDouble both see it, e.g.
    // -0x10 builds -10 in base 16 and gives -16.
    if (signed) builder.append(sign);

    if (ch == '0') {
      offset++;
      if (offset >= totalLength) return new NumberParseResult(0d);
      ch = value.charAt(offset);
      if (ch != '.') {
        final Function<Character, Boolean> allowedCharFilter;
        final int radix;
        switch (ch) {
          case 'b':
          case 'B':
            allowedCharFilter = c -> c == '0' || c == '1';
            radix = 2;
            break;
          case 'x':
          case 'X':
            allowedCharFilter = c -> StringUtil.isHexDigit(c);
            radix = 16;
            break;
          case 'o':
          case 'O':
            allowedCharFilter = c -> StringUtil.isOctalDigit(c);
            radix = 8;
            break;
          default:
            // Any other char after a leading 0, as in 07 or 0n, yields 0 without reading further.
            return new NumberParseResult(0d);
        }
        offset++;
        if (offset < totalLength) {
          ch = value.charAt(offset);
          // Collects digits valid for the radix, skipping one '_' between them, and stops at the
          // first other char. E.g. 0b1_01 builds 101 in base 2, giving 5.
          while (allowedCharFilter.fun(ch)) {
            offset++;
            builder.append(ch);
            if (offset >= totalLength) break;
            ch = value.charAt(offset);
            if (ch == '_') {
              offset++;
              if (offset >= totalLength) break;
              ch = value.charAt(offset);
            }
          }
        }
        String s = builder.toString();
        // With no digits after the prefix, the builder holds nothing or just the sign and
        // parseLong throws NumberFormatException; values beyond long range throw too.
        return new NumberParseResult(Long.parseLong(s, radix));
      } else {
        builder.append("0");
      }
    }

    // Handles a leading point, as in .5, or the point after a 0, as in 0.5; the point is kept only
    // if a char follows it.
    if (ch == '.') {
      offset++;
      if (offset < totalLength) {
        builder.append(ch);
        ch = value.charAt(offset);
      } else if (totalLength == 1) {
        // A lone '.' is rejected.
        throw new NumberFormatException("Invalid numeric value " + value);
      }
    }

    boolean hadDot = false;
    boolean hadE = false;
    // Reads digits with single '_' separators, at most one '.', then at most one exponent; hadDot
    // is set on the exponent so no point can follow it. E.g. 1_000.5e-3 builds 1000.5e-3, giving
    // 1.0005.
    while (Character.isDigit(ch)) {
      offset++;
      builder.append(ch);
      if (offset >= totalLength) break;
      ch = value.charAt(offset);
      if (ch == '_') {
        offset++;
        if (offset >= totalLength) break;
        ch = value.charAt(offset);
      }
      if (!hadDot && ch == '.') {
        offset++;
        builder.append(ch);
        if (offset >= totalLength) break;
        ch = value.charAt(offset);
        hadDot = true;
        continue;
      }

      // The 'e' and its optional sign join the builder only once a digit follows. Otherwise, as in
      // 2e or 2ex, the number ends before the 'e' and 2 is returned.
      if (!hadE && (ch == 'e' || ch == 'E')) {
        offset++;
        if (offset >= totalLength) {
          resDouble = Double.parseDouble(builder.toString());
          return new NumberParseResult(resDouble);
        }
        ch = value.charAt(offset);
        hadDot = true;
        hadE = true;
        Character signChar = null;
        if (ch == '-' || ch == '+') {
          offset++;
          signChar = ch;
          if (offset >= totalLength) {
            // A sign at the very end, as in 2e+, breaks out and parses the builder without the
            // exponent.
            break;
          }
          ch = value.charAt(offset);
        }
        if (!Character.isDigit(ch)) {
          resDouble = Double.parseDouble(builder.toString());
          return new NumberParseResult(resDouble);
        }
        builder.append("e");
        if (signChar != null) builder.append(signChar);
      }
    }
    String s = builder.toString();
    return new NumberParseResult(Double.parseDouble(s));
  }

  /**
   * True when a number starts at offset 0: a digit, or '.' followed by a digit, after an optional
   * '-' ('+' too when allowPlus). E.g. -.5 passes, while -, . and .x do not.
   */
  public static boolean isNumericValueStart(@NotNull String value, boolean allowPlus) {
    return isNumericValueStart(value, allowPlus, 0);
  }

  /**
   * shift moves past the sign so the digit checks look at the char after it.
   */
  public static boolean isNumericValueStart(@NotNull String value, boolean allowPlus, int offset) {
    final int length = value.length();
    if (length <= offset) return false;
    int shift = offset;
    char ch0 = value.charAt(shift);
    if (ch0 == '-' || allowPlus && ch0 == '+') {
      if (length < shift + 2) return false;
      ch0 = value.charAt(shift + 1);
      shift++;
    }
    if (Character.isDigit(ch0)) return true;
    if (length <= shift + 1) return false;
    final char ch1 = value.charAt(shift + 1);
    if (ch0 == '.' && Character.isDigit(ch1)) return true;
    return false;
  }

  /**
   * Maps predicates on numeric literal text to literal kinds, kept in insertion order. The
   * predicates overlap: 0x1F also passes the leading-zero OBSOLETE_OCT test, and 0n passes the
   * last no-'.'/'e' test, so moving an entry changes what a first-match walk finds. Text like 1.5
   * matches no entry.
   */
  public static final Map<Condition<String>, JSLiteralExpressionKind> NUMERIC_MATCHERS = new LinkedHashMap<>();
  static {
    NUMERIC_MATCHERS.put(s -> "0".equals(s), JSLiteralExpressionKind.DEC);
    NUMERIC_MATCHERS.put(s -> "0n".equals(s), JSLiteralExpressionKind.DEC_BIGINT);
    // Hex text may contain e or E because they are hex digits; binary and octal text containing
    // them is rejected.
    NUMERIC_MATCHERS.put(s -> numberMatchesByPrefix(s, "0x", "0X", true), JSLiteralExpressionKind.HEX);
    NUMERIC_MATCHERS.put(s -> numberMatchesByPrefix(s, "0b", "0B", false), JSLiteralExpressionKind.BIN);
    NUMERIC_MATCHERS.put(s -> numberMatchesByPrefix(s, "0o", "0O", false), JSLiteralExpressionKind.OCT);
    // legacy octal like "0777": a leading '0' not followed by '.'
    NUMERIC_MATCHERS.put(s -> s.length() > 1 && s.charAt(0) == '0' && s.charAt(1) != '.', JSLiteralExpressionKind.OBSOLETE_OCT);
    // Remaining text without '.', 'e' or 'E' counts as decimal.
    NUMERIC_MATCHERS.put(s -> !StringUtil.containsAnyChar(s, ".eE"), JSLiteralExpressionKind.DEC);
  }

  private static boolean numberMatchesByPrefix(final String s, final String prefixL, final String prefixU, boolean allowDigitE) {
    if (StringUtil.containsChar(s, '.')) {
      return false;
    }
    if (!allowDigitE && (StringUtil.containsChar(s, 'e') || StringUtil.containsChar(s, 'E'))) {
      return false;
    }
    return StringUtil.startsWith(s, prefixL) || StringUtil.startsWith(s, prefixU);
  }

  /**
   * Carries the result of parseNumericValue; long values read with a radix prefix are widened to
   * double.
   */
  public static class NumberParseResult {
    private final double value;

    public NumberParseResult(double value) {
      this.value = value;
    }

    public double getValue() {
      return value;
    }
  }
}
