/*
 * Turns an H2 syntax-error message into a character offset in the query text. The two statement
 * fragments around the [*] marker are taken from the message, then both fragments and the whole
 * query are lexed with the H2 SQL lexer, with whitespace and comments dropped. The query's token
 * types are searched for the message's sequence, and the offset of the first token after the
 * marker is returned, or -1 when no match is found.
 */
package com.intellij.database.dialects.h2;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.base.BaseDatabaseErrorHandler;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;

import gnu.trove.TIntArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class H2ErrorHandler extends BaseDatabaseErrorHandler {
  public int getErrorOffsetFromException(@NotNull Project project, @NotNull Throwable error, @NotNull String queryText) {
    // Group 1 is the text before [*] and group 2 the text after; for "SELECT * [*]FORM T" they are
    // "SELECT * " and "FORM T".
    Pattern pattern = Pattern.compile("Syntax error in SQL statement \"([^\"]*)\\[\\*]([^\"]*)\";");
    // A null message becomes empty, so it fails to match and the method returns -1.
    Matcher matcher = pattern.matcher(StringUtil.notNullize(error.getMessage()));
    if (!matcher.find()) {
      return -1;
    }

    Lexer lexer = LanguageParserDefinitions.INSTANCE.forLanguage(DbSqlUtil.getSqlDialect(Dbms.H2)).createLexer(project);

    List<IElementType> tokens = new ArrayList<IElementType>(5);
    extractTokens(lexer, matcher.group(1), tokens, null);
    // pre counts the tokens before the marker; tokens after the marker are appended to the same
    // list.
    int pre = tokens.size();
    extractTokens(lexer, matcher.group(2), tokens, null);
    // Both fragments were empty or held only whitespace and comments, so there is nothing to
    // locate.
    if (tokens.isEmpty()) {
      return -1;
    }

    List<IElementType> queryTokens = new ArrayList<IElementType>(30);
    TIntArrayList offsets = new TIntArrayList();
    extractTokens(lexer, queryText, queryTokens, offsets);

    // find the message's token sequence in the query; the error lies after the first `pre` tokens
    int i = 0;
    // Last start index where the whole sequence still fits; a query shorter than the sequence
    // makes this zero or less and the loop is skipped.
    int size = queryTokens.size() - tokens.size() + 1;
    outer:
    while (i < size) {
      for (int k = 0; k < tokens.size(); k++) {
        // Token types are compared by identity, not by text, so the first position with the same
        // type sequence wins.
        if (tokens.get(k) != queryTokens.get(i + k)) {
          i++;
          continue outer;
        }
      }
      int errorIndex = i + pre;
      // In the example tokens are SELECT, *, FORM, T with pre 2; a match at i 0 gives errorIndex
      // 2, the offset of FORM, and a marker at the very end yields queryText.length().
      return errorIndex < offsets.size() ? offsets.get(errorIndex) : queryText.length();
    }
    return -1;
  }

  /**
   * Restarts the shared lexer on each fragment; recorded offsets are relative to the fragment's
   * start and stay parallel to target.
   */
  private static void extractTokens(@NotNull Lexer lexer, @Nullable String fragment, @NotNull List<IElementType> target, @Nullable TIntArrayList offsets) {
    if (StringUtil.isEmpty(fragment)) return;

    lexer.start(fragment);
    while (lexer.getTokenType() != null) {
      IElementType tok = lexer.getTokenType();
      if (!SqlTokens.WS_OR_COMMENTS.contains(tok)) {
        target.add(tok);
        if (offsets != null) offsets.add(lexer.getTokenStart());
      }
      lexer.advance();
    }
  }
}
