/*
 * Runs SQL lexers over short strings and records each non-blank token, adding the external name of
 * its first highlight key when a highlighter is given. The first test uses the editor's
 * highlighting lexer for the generic dialect. The second uses string-escape lexers built for two
 * Dbms values, with no highlighter.
 */
package com.intellij.sql.editor;

import com.intellij.database.Dbms;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.impl.lexer.SqlStringTokenLexer;
import host.Launcher;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The SQL editor's highlighting lexer over the generic dialect's lexer, string literals lexed again for their escapes. */
class SqlSyntaxHighlighterTest {
  private static List<String> tokens(Lexer lexer, SqlSyntaxHighlighter highlighter, String text) {
    List<String> result = new ArrayList<>();
    lexer.start(text);
    for (; lexer.getTokenType() != null; lexer.advance()) {
      // Blank tokens are whitespace between words and are left out, so the expected lists hold
      // only visible text.
      if (lexer.getTokenText().isBlank()) continue;
      // With no highlighter every token is plain text; with one, only the first key is reported.
      TextAttributesKey[] keys = highlighter == null ? new TextAttributesKey[0] : highlighter.getTokenHighlights(lexer.getTokenType());
      result.add(lexer.getTokenText() + (keys.length == 0 ? "" : ":" + keys[0].getExternalName()));
    }
    return result;
  }

  @Test
  void keywordsStringsNumbersAndCommentsGetTheirColours() throws Exception {
    Launcher.load();
    SqlSyntaxHighlighter highlighter = new SqlSyntaxHighlighter(SqlLanguageDialect.getGenericDialect(), null);
    // The doubled quote splits the literal into three tokens, with the middle escape getting no
    // key; the identifier t gets none either.
    assertEquals(List.of("SELECT:SQL_KEYWORD", "'it:SQL_STRING", "''", "s':SQL_STRING", ",:SQL_COMMA", "1.5:SQL_NUMBER",
                         "FROM:SQL_KEYWORD", "t", ";:SQL_SEMICOLON", "-- done:SQL_COMMENT"),
                 tokens(highlighter.getHighlightingLexer(), highlighter, "SELECT 'it''s', 1.5 FROM t; -- done"));
  }

  @Test
  void backslashEscapesOnlyWhereTheDbmsTakesThem() {
    String text = "'a\\'b'";
    // For MySQL, backslash-quote is a separate escape token inside the literal, while for
    // PostgreSQL the whole literal is one token; an empty MySQL literal also stays one token.
    assertEquals(List.of("'a", "\\'", "b'"), tokens(new SqlStringTokenLexer(Dbms.MYSQL), null, text));
    assertEquals(List.of("'a\\'b'"), tokens(new SqlStringTokenLexer(Dbms.POSTGRES), null, text));
    assertEquals(List.of("''"), tokens(new SqlStringTokenLexer(Dbms.MYSQL), null, "''"));
  }
}
