package com.intellij.database.cli;

import com.intellij.database.cli.lexer.DbCliTokenType;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PairConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Helpers of the command-line tools' arguments. */
public final class DbCliUtil {
  private DbCliUtil() {
  }

  /** The argument without the spaces around it, then unquoted by the function given. */
  public static @NotNull String clearString(@NotNull String argument, @NotNull Function<String, String> unquote) {
    return unquote.apply(argument.trim());
  }

  /** The text split into words and runs of spaces; a quoted part belongs to its word, an unclosed quote makes the rest bad. */
  public static @NotNull List<CliLexeme> rawLexemes(@NotNull String text) {
    List<CliLexeme> result = new ArrayList<>();
    int i = 0;
    while (i < text.length()) {
      int start = i;
      DbCliTokenType type = DbCliTokenType.WORD;
      if (Character.isWhitespace(text.charAt(i))) {
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) i++;
        type = DbCliTokenType.WHITESPACE;
      }
      else {
        while (i < text.length() && !Character.isWhitespace(text.charAt(i))) {
          char c = text.charAt(i++);
          if (c != '"' && c != '\'') continue;
          int close = text.indexOf(c, i);
          if (close < 0) {
            i = text.length();
            type = DbCliTokenType.BAD;
          }
          else {
            i = close + 1;
          }
        }
      }
      result.add(new CliLexeme(text.substring(start, i), start, type));
    }
    return result;
  }

  public static @NotNull List<CliLexeme> filteredLexemes(@NotNull String text, @NotNull List<String> parameterizable) {
    return filterLexemes(rawLexemes(text), parameterizable);
  }

  /** The words without the spaces; an option that takes a value is joined with the word after it ("-h" "db" to "-h db"). */
  public static @NotNull List<CliLexeme> filterLexemes(@NotNull List<CliLexeme> lexemes, @NotNull List<String> parameterizable) {
    List<CliLexeme> result = new ArrayList<>();
    for (int i = 0; i < lexemes.size(); i++) {
      CliLexeme lexeme = lexemes.get(i);
      if (lexeme.isWhitespaceOrBad()) continue;
      int value = i + 1 < lexemes.size() && lexemes.get(i + 1).getType() == DbCliTokenType.WHITESPACE ? i + 2 : -1;
      if (parameterizable.contains(lexeme.getText()) && value > 0 && value < lexemes.size() &&
          lexemes.get(value).getType() == DbCliTokenType.WORD) {
        String joined = lexeme.getText() + lexemes.get(i + 1).getText() + lexemes.get(value).getText();
        lexeme = new CliLexeme(joined, lexeme.getStart(), DbCliTokenType.WORD);
        i = value;
      }
      result.add(lexeme);
    }
    return result;
  }

  /** Each option with the one after it; the last with an empty one at the text's end. */
  public static void iterateOverLexemes(@NotNull String text, @NotNull List<CliLexeme> lexemes,
                                        @NotNull PairConsumer<CliLexeme, CliLexeme> consumer) {
    for (int i = 0; i < lexemes.size(); i++) {
      consumer.consume(lexemes.get(i), i + 1 < lexemes.size() ? lexemes.get(i + 1) : new CliLexeme("", text.length(), DbCliTokenType.SYNTHETIC));
    }
  }

  /** The options of the text that are the component's, each with the one after it. */
  public static @NotNull List<Pair<CliLexeme, CliLexeme>> lexemePairs(@NotNull CliContextDescriptor cd, @NotNull List<CliLexeme> lexemes,
                                                                      @NotNull String text, @NotNull CliComponent source) {
    List<Pair<CliLexeme, CliLexeme>> result = new ArrayList<>();
    iterateOverLexemes(text, lexemes, (cur, next) -> {
      if (source.isMyLexeme(text, cur, next, cd)) result.add(Pair.create(cur, next));
    });
    return result;
  }

  /** The component's option to go at the end of the command line. */
  public static @NotNull CliLexeme createLexeme(@NotNull CliComponent component, @NotNull CliContextDescriptor cd) {
    return new CliLexeme(" " + component.getText(cd), -1, DbCliTokenType.SYNTHETIC);
  }

  /** The component's option to go in place of the one it had, before the words that follow. */
  public static @NotNull CliLexeme createLexeme(@NotNull CliComponent component, @NotNull CliContextDescriptor cd, boolean beforeNext) {
    return beforeNext ? new CliLexeme(component.getText(cd) + " ", -1, DbCliTokenType.SYNTHETIC) : createLexeme(component, cd);
  }

  /** A word to add to a command line: an option, or the spaces between (whitespace). */
  public static @NotNull CliLexeme createLexeme(@NotNull String text, boolean whitespace) {
    return new CliLexeme(text, -1, whitespace ? DbCliTokenType.WHITESPACE : DbCliTokenType.SYNTHETIC);
  }

  public static @NotNull String joinLexemes(@NotNull List<CliLexeme> lexemes) {
    StringBuilder sb = new StringBuilder();
    for (CliLexeme lexeme : lexemes) sb.append(lexeme.getText());
    return sb.toString();
  }

  /** A path with spaces in double quotes. */
  public static @NotNull String quote(@NotNull String path) {
    return path.chars().anyMatch(Character::isWhitespace) ? "\"" + path + "\"" : path;
  }

  /** The option's name: what is before an '=' or a space. */
  public static @NotNull String optionName(@NotNull CliLexeme lexeme) {
    String text = lexeme.getText();
    int end = 0;
    while (end < text.length() && text.charAt(end) != '=' && !Character.isWhitespace(text.charAt(end))) end++;
    return text.substring(0, end);
  }

  /** The value of the first of the options named that the command holds, unquoted ("" where it has none); null where it holds none. */
  public static @Nullable String getArgumentValue(@NotNull String command, @NotNull List<String> parameterizable, String @NotNull [] args) {
    for (CliLexeme lexeme : filteredLexemes(command, parameterizable)) {
      String name = optionName(lexeme);
      if (ArrayUtil.contains(name, args)) {
        String value = lexeme.getText().substring(name.length());
        return StringUtil.unquoteString(StringUtil.trimStart(value, "=").trim());
      }
    }
    return null;
  }
}
