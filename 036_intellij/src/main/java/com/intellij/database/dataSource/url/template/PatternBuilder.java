package com.intellij.database.dataSource.url.template;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Pattern;

/**
 * Builds a regular expression step by step: each step wraps all that was built so far ({@link #group()},
 * {@link #matchingGroup()}, {@link #opt()}, {@link #any()}, the lookaheads, {@link #quote()}) or appends to it.
 * {@link #push()} sets what was built aside and starts anew; {@link #pop()} puts the set-aside text back before what
 * was built since.
 */
public final class PatternBuilder {
  private final StringBuilder myText;
  private final Deque<String> myStack = new ArrayDeque<>();

  private PatternBuilder(@NotNull String text) {
    myText = new StringBuilder(text);
  }

  public static @NotNull PatternBuilder build(@NotNull String pattern) {
    return new PatternBuilder(pattern);
  }

  public static @NotNull PatternBuilder build(@NotNull Pattern pattern) {
    return new PatternBuilder(pattern.pattern());
  }

  public static @NotNull Pattern compile(@NotNull String pattern) {
    return Pattern.compile(pattern);
  }

  /** The number of capturing groups in the pattern. */
  /** The pattern built so far, compiled. */
  public @NotNull Pattern compile() {
    return compile(toString());
  }

  public static int countGroups(@NotNull String pattern) {
    return countGroups(compile(pattern));
  }

  public static int countGroups(@NotNull Pattern pattern) {
    return pattern.matcher("").groupCount();
  }

  /** Takes what was built as literal text. */
  public @NotNull PatternBuilder quote() {
    return set(Pattern.quote(myText.toString()));
  }

  /** A capturing group. */
  public @NotNull PatternBuilder matchingGroup() {
    return wrap("(", ")");
  }

  /** A group that captures nothing. */
  public @NotNull PatternBuilder group() {
    return wrap("(?:", ")");
  }

  public @NotNull PatternBuilder opt() {
    return wrap("(?:", ")?");
  }

  public @NotNull PatternBuilder any() {
    return wrap("(?:", ")*");
  }

  public @NotNull PatternBuilder positiveLookahead() {
    return wrap("(?=", ")");
  }

  public @NotNull PatternBuilder negativeLookahead() {
    return wrap("(?!", ")");
  }

  public @NotNull PatternBuilder append(@NotNull String pattern) {
    myText.append(pattern);
    return this;
  }

  public @NotNull PatternBuilder append(@NotNull PatternBuilder builder) {
    return append(builder.toString());
  }

  public @NotNull PatternBuilder push() {
    myStack.push(myText.toString());
    return set("");
  }

  public @NotNull PatternBuilder pop() {
    return set(myStack.pop() + myText);
  }

  private PatternBuilder wrap(String before, String after) {
    myText.insert(0, before).append(after);
    return this;
  }

  private PatternBuilder set(String text) {
    myText.setLength(0);
    myText.append(text);
    return this;
  }

  @Override
  public String toString() {
    return myText.toString();
  }
}
