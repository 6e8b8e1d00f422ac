/*
 * Provides lookahead checks for a JavaScript lexer: whether a `<` opens a type parameter list or a
 * tag, and whether a `/` starts a regular expression. Every check except shouldLexRegex pulls
 * significant tokens from the FlexLexer it is given through skipCommentsAndWhitespaces, so it
 * consumes that lexer's input. shouldLexRegex reads the character buffer backwards from the
 * current token instead. shouldLexTag calls isParameterListAfterGenericParams, which in turn uses
 * isFlowGenericObjectDestructuringLambda and checkFlowToken for the Flow-specific cases.
 */
package com.intellij.lang.javascript;

import com.intellij.lexer.FlexLexer;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;

import static com.intellij.lang.javascript.JSKeywordSets.IDENTIFIER_NAMES;
import static com.intellij.lang.javascript.JSTokenTypes.*;

public class JSLexerUtil {

  /**
   * True when the next significant token is an identifier followed by `>`, `,` or `extends`, as in
   * `<T>`, `<T, U>` or `<T extends X>`.
   */
  public static boolean canBeFlowGenericArgumentList(FlexLexer lexer) throws IOException {
    IElementType next = skipCommentsAndWhitespaces(lexer);
    if (next != IDENTIFIER) {
      return false;
    }
    next = skipCommentsAndWhitespaces(lexer);
    if (next == GT || next == COMMA || next == EXTENDS_KEYWORD) {
      return true;
    }
    else {
      return false;
    }
  }

  public static boolean shouldLexRegex(FlexLexer lexer, boolean hasTags, CharSequence buffer) {
    int start = lexer.getTokenStart();

    // A token at or past the end of the buffer is treated as a regex start.
    if (start >= buffer.length()) return true;

    // Walks back to the nearest non-whitespace character before the token; that single character
    // decides the answer.
    for (int i = start - 1; i >= 0; i--) {
      char c = buffer.charAt(i);

      if (Character.isWhitespace(c)) continue;
      // After `!` the answer depends on the character directly before it, with no whitespace
      // skipped: a non-letter or the buffer start gives true, as in ` !/a/`, and a letter gives
      // false unless the text ending there is exactly `return`.
      if (c == '!') {
        if (i - 1 < 0) return true;
        char ch = buffer.charAt(i - 1);
        if (!Character.isLetter(ch)) return true;
        if (ch == 'n') { //try return
          // For `return!` with `!` at index i, the six characters from i-6 to i-1 are compared
          // with "return".
          int possible = (i - 1 - "return".length());
          if (possible + 1 < 0) {
            return false;
          }
          else if ("return".contentEquals(buffer.subSequence(possible + 1, i))) {
            return true;
          }
          return false;
        }
        return false;
      }
      // Any other character allows a regex, except when tags are enabled and it is `<` directly
      // followed by `/`, which is a closing tag like `</div>`.
      return !hasTags || c != '<' || i + 1 >= buffer.length() || buffer.charAt(i + 1) != '/';
    }
    // Only whitespace, or nothing, precedes the token, so a regex is allowed.
    return true;
  }

  /**
   * Returns true when the `<` just read should start a tag and false when it reads as a type
   * parameter list, following the tokens after it.
   */
  public static boolean shouldLexTag(boolean isFlow, FlexLexer lexer) throws IOException {
    IElementType next = skipCommentsAndWhitespaces(lexer);
    // A leading `+` or `-`, or a first name followed by `=` or `,` (checked below), means type
    // parameters rather than a tag.
    if (next == PLUS || next == MINUS) {
      return false;
    }
    else if (!IDENTIFIER_NAMES.contains(next)) {
      return true;
    }

    next = skipCommentsAndWhitespaces(lexer);
    // `<T extends=` is a tag with an attribute named extends; `<T extends X` is a type parameter.
    if (next == EXTENDS_KEYWORD) {
      next = skipCommentsAndWhitespaces(lexer);
      return next == EQ;
    }
    else if (next == COLON) {
      // After a colon, a dotted name containing `-` is a tag, as in `<a:b-c`; a name followed by
      // anything other than `>` or another name is not.
      next = skipCommentsAndWhitespaces(lexer);
      if (next != TYPEOF_KEYWORD && IDENTIFIER_NAMES.contains(next)) {
        while (true) {
          next = skipCommentsAndWhitespaces(lexer);
          if (next == MINUS) return true;
          else if (next != DOT) {
            if (next != GT && !IDENTIFIER_NAMES.contains(next)) return false;
            break;
          }
          next = skipCommentsAndWhitespaces(lexer);
          if (!IDENTIFIER_NAMES.contains(next)) return false;
        }
      }
      else {
        return false;
      }
    }
    else if (next == EQ || next == COMMA) {
      return false;
    }

    // `<T>(` may still be a generic arrow function, so the parenthesised list is examined.
    if (next == GT) {
      next = skipCommentsAndWhitespaces(lexer);
      if (next == LPAR) {
        return !isParameterListAfterGenericParams(isFlow, lexer);
      }
    }

    return true;
  }

  private static boolean isParameterListAfterGenericParams(boolean isFlow, FlexLexer lexer) throws IOException {
    IElementType next = skipCommentsAndWhitespaces(lexer);
    // Starts at 1 because the opening `(` has already been consumed.
    int balance = 1;
    boolean isLt;
    // A destructuring pattern counts as a parameter only for Flow: `[` always does, and `{`
    // depends on what follows the matching brace.
    if (next == LBRACE || next == LBRACKET) {
      if (!isFlow) {
        return false;
      }
      else if (next == LBRACKET) {
        return true;
      }
      else {
        return isFlowGenericObjectDestructuringLambda(lexer);
      }
    }
    else if (next == IDENTIFIER) {
      next = skipCommentsAndWhitespaces(lexer);
      if (next == QUEST) {
        next = skipCommentsAndWhitespaces(lexer);
      }
    }
    // A first name followed by `:` or `,`, as in `(x: T)` or `(a, b)`, reads as a parameter list.
    if (next == COLON || next == COMMA) {
      return true;
    }
    else if (isFlow && next == LPAR) {
      // flow generic lambda
      return true;
    }
    else if (next != RPAR && !isFlow) {
      return false;
    }

    isLt = next == LT;
    next = skipCommentsAndWhitespaces(lexer);
    // Outside Flow the list was `(...)` with one name at most; a following `</` or regex token
    // means text inside a tag, as in `<T>(x)</T>`, otherwise it is a parameter list.
    if (!isFlow) {
      if (next != LT) {
        return true;
      }
      else {
        next = skipCommentsAndWhitespaces(lexer);
        return !startsWithDiv(next);
      }
    }

    if (!isLt || !startsWithDiv(next)) {
      if (next != LT) {
        // Skips ahead until the parentheses balance or input ends; any `<` followed by `/` on the
        // way marks a closing tag.
        while (balance > 0 && next != null) {
          if (next == LPAR) {
            balance++;
          }
          if (next == RPAR) {
            balance--;
          }
          isLt = next == LT;
          next = skipCommentsAndWhitespaces(lexer);
          if (isLt && startsWithDiv(next)) {
            return false;
          }
        }
      }
      if (next != LT) {
        return true;
      }
    }
    else {
      return false;
    }
    // After a `<`, checkFlowToken decides from the next one or two tokens.
    next = skipCommentsAndWhitespaces(lexer);
    return checkFlowToken(lexer, next);
  }

  private static boolean startsWithDiv(IElementType next) {
    return next == REGEXP_LITERAL || next == DIV;
  }

  private static boolean isFlowGenericObjectDestructuringLambda(FlexLexer lexer) throws IOException {
    IElementType next = skipCommentsAndWhitespaces(lexer);
    int balance = 1;
    // The token stream ends with null, which stops the brace scan.
    while (next != null) {
      if (next == LBRACE) balance++;
      if (next == RBRACE) {
        balance--;
        if (balance == 0) {
          break;
        }
      }
      next = skipCommentsAndWhitespaces(lexer);
    }
    // Unbalanced braces at the end of input, or a missing `)` after the pattern, count as a
    // lambda.
    if (balance != 0) {
      return true;
    }
    next = skipCommentsAndWhitespaces(lexer);
    if (next != RPAR) return true;
    next = skipCommentsAndWhitespaces(lexer);
    return ARROWS.contains(next);
  }

  private static boolean checkFlowToken(FlexLexer lexer, IElementType next) throws IOException {
    if (next != IDENTIFIER) {
      // A non-identifier means a parameter list unless it is a regex literal; an identifier
      // followed by `,`, `extends` or `>` does not.
      return next != REGEXP_LITERAL;
    }
    next = skipCommentsAndWhitespaces(lexer);
    return next != COMMA && next != EXTENDS_KEYWORD && next != GT ;
  }

  private static IElementType skipCommentsAndWhitespaces(FlexLexer lexer) throws IOException {
    IElementType next;
    // Always advances at least once, so the current token is never returned.
    for (next = lexer.advance(); COMMENTS_AND_WHITESPACES.contains(next); next = lexer.advance()) {}
    return next;
  }
}
