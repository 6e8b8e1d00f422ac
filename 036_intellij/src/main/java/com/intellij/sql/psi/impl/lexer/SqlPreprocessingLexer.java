/*
 * Wraps a dialect lexer for SQL held in another language's code, so that text matching the user's
 * parameter regexps becomes single external-parameter tokens. The factory wraps only when there is
 * a host language and at least one pattern. All lexing happens in start. One pass of the delegate
 * records where strings and comments lie. Pattern matches outside those spans then split the text,
 * and the delegate lexes each piece between matches. The results go into precomputed lists, which
 * the remaining methods walk by index.
 */
package com.intellij.sql.psi.impl.lexer;

import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.settings.UserPatterns;
import com.intellij.lang.Language;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.DelegateLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SQL that a host language's code holds: the user's parameter patterns found in its text are parameters
 * ({@link SqlTokens#SQL_EXTERNAL_PARAM}), the text between them is lexed by the dialect's lexer.
 */
public class SqlPreprocessingLexer extends DelegateLexer {
  private final Pattern myPattern;
  /**
   * Parallel lists: token i spans myRanges.get(i) and has type myTypes.get(i). start fills both in
   * increasing offset order.
   */
  private final List<int[]> myRanges = new ArrayList<>();
  private final List<IElementType> myTypes = new ArrayList<>();
  private CharSequence myBuffer = "";
  private int myEnd;
  /**
   * Current token's position in the lists; at or past their size the lexer is at the end of input.
   */
  private int myIndex;

  public SqlPreprocessingLexer(@NotNull Lexer delegate, @NotNull Pattern pattern) {
    super(delegate);
    myPattern = pattern;
  }

  /** The language of the code that holds the injected SQL; null outside one. */
  public static @Nullable Language getHostLanguage(@Nullable PsiLanguageInjectionHost host) {
    return host == null ? null : host.getLanguage();
  }

  /** The dialect's lexer; in a host language's code, with the user's parameter patterns found first. */
  public static @NotNull Lexer withPreprocessingIfNeeded(@Nullable Project project, @NotNull ParserDefinition definition,
                                                         @Nullable Language hostLanguage) {
    Lexer lexer = definition.createLexer(project);
    if (hostLanguage == null) return lexer;
    DatabaseSettings settings = DatabaseSettings.getSettings();
    List<String> regexps = new ArrayList<>();
    // Each regexp is wrapped in a non-capturing group so its own alternatives stay inside it once
    // joined with |; e.g. a|b and c become (?:a|b)|(?:c).
    if (settings != null) for (UserPatterns.ParameterPattern p : settings.userPatterns.patterns) regexps.add("(?:" + p.getRegexp() + ")");
    return regexps.isEmpty() ? lexer : new SqlPreprocessingLexer(lexer, Pattern.compile(String.join("|", regexps)));
  }

  @Override
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myRanges.clear();
    myTypes.clear();
    myIndex = 0;
    // a parameter is not looked for in the dialect's strings and comments
    List<int[]> quoted = new ArrayList<>();
    // The initialState argument is ignored here and in lex; the delegate always starts from 0,
    // matching getState.
    myDelegate.start(buffer, startOffset, endOffset, 0);
    for (IElementType t; (t = myDelegate.getTokenType()) != null; myDelegate.advance()) {
      if (SqlTokens.STRING_TOKENS.contains(t) || SqlTokens.COMMENT_TOKENS.contains(t)) quoted.add(new int[]{myDelegate.getTokenStart(), myDelegate.getTokenEnd()});
    }
    Matcher m = myPattern.matcher(buffer).region(startOffset, endOffset);
    int from = startOffset;
    while (m.find()) {
      // Empty matches are skipped, as they would make zero-length tokens. A match starting inside
      // a string or comment is skipped too, so it is lexed as part of that token.
      if (m.end() == m.start() || quoted.stream().anyMatch(r -> r[0] <= m.start() && m.start() < r[1])) continue;
      // The text before the parameter is lexed on its own, so no delegate token can run across a
      // parameter.
      lex(from, m.start());
      myRanges.add(new int[]{m.start(), m.end()});
      myTypes.add(SqlTokens.SQL_EXTERNAL_PARAM);
      from = m.end();
    }
    // The tail after the last parameter, or the whole range when nothing matched.
    lex(from, endOffset);
  }

  private void lex(int from, int to) {
    // An empty stretch, as between two adjacent parameters, adds no tokens.
    if (from >= to) return;
    myDelegate.start(myBuffer, from, to, 0);
    for (IElementType t; (t = myDelegate.getTokenType()) != null; myDelegate.advance()) {
      myRanges.add(new int[]{myDelegate.getTokenStart(), myDelegate.getTokenEnd()});
      myTypes.add(t);
    }
  }

  @Override
  public int getState() {
    // Lexing is finished in start, so there is no per-token state to restore; 0 for every token.
    return 0;
  }

  @Override
  public IElementType getTokenType() {
    return myIndex < myTypes.size() ? myTypes.get(myIndex) : null;
  }

  @Override
  public int getTokenStart() {
    // Past the last token, both start and end sit at the range end.
    return myIndex < myRanges.size() ? myRanges.get(myIndex)[0] : myEnd;
  }

  @Override
  public int getTokenEnd() {
    return myIndex < myRanges.size() ? myRanges.get(myIndex)[1] : myEnd;
  }

  @Override
  public void advance() {
    myIndex++;
  }

  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }
}
