// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The runtime of generated parsers: sections that become nodes (or roll back), pins, predicates, recovery and error
 * messages that name what was expected at the furthest place reached.
 */
public class GeneratedParserUtilBase {
  public static final com.intellij.psi.tree.IElementType DUMMY_BLOCK = new com.intellij.psi.tree.IElementType("DUMMY_BLOCK", null);

  /** The completion state a file is parsed with: the parser offers it the variants it could take at its offset. */
  public static final Key<CompletionState> COMPLETION_STATE_KEY = Key.create("COMPLETION_STATE_KEY");

  /** Completion variants the parser could accept at an offset, kept as their texts. */
  public static class CompletionState {
    public final int offset;
    public final java.util.Collection<String> items = new java.util.ArrayList<>();

    public CompletionState(int offset) {
      this.offset = offset;
    }

    /** A token, text or array of them as the variant's text; null for what is no variant. */
    public String convertItem(Object o) {
      if (o instanceof Object[]) {
        java.util.List<String> parts = new java.util.ArrayList<>();
        for (Object part : (Object[])o) {
          String text = convertItem(part);
          if (text != null) parts.add(text);
        }
        return parts.isEmpty() ? null : String.join(" ", parts);
      }
      return o == null ? null : o.toString();
    }

    public void addItem(PsiBuilder builder, String text) {
      items.add(text);
    }

    /** Whether the text typed from the builder's place up to the offset starts the variant. */
    public boolean prefixMatches(PsiBuilder builder, String text) {
      int start = builder.getCurrentOffset();
      CharSequence all = builder.getOriginalText();
      return start >= offset || prefixMatches(all.subSequence(start, Math.min(offset, all.length())).toString(), text);
    }

    public boolean prefixMatches(String prefix, String variant) {
      return variant.regionMatches(true, 0, prefix, 0, prefix.length());
    }
  }

  /** The frames of the rules being parsed, innermost first. */
  public static class ErrorState {
    private static final Key<ErrorState> KEY = Key.create("GeneratedParserUtilBase.ErrorState");
    public Frame currentFrame;

    public static ErrorState get(PsiBuilder builder) {
      ErrorState state = builder.getUserData(KEY);
      if (state == null) builder.putUserData(KEY, state = new ErrorState());
      return state;
    }
  }

  /** A rule being parsed: its name, node type, and the token where it reported an error (-1 for none). */
  public static class Frame {
    public Frame parentFrame;
    public String name;
    public IElementType elementType;
    public int errorReportedAt = -1;
  }

  /** The builder generated parsers work with: the nodes marked so far. */
  public static class Builder {
    public java.util.List<PsiBuilderImpl.ProductionMarker> getProductions() {
      return java.util.Collections.emptyList();
    }
  }

  /** A node that groups statements without being one. */
  public static class DummyBlock {
  }

  public static boolean isWhitespaceOrComment(PsiBuilder builder, IElementType type) {
    return builder instanceof PsiBuilderImpl && ((PsiBuilderImpl)builder).isWhitespaceOrComment(type);
  }

  /** Section modifiers: a plain node; a node dropped for its only child; a node that wraps the node before it; predicates. */
  public static final int _NONE_ = 0;
  public static final int _COLLAPSE_ = 1;
  public static final int _LEFT_ = 2;
  public static final int _LEFT_INNER_ = 4;
  public static final int _AND_ = 8;
  public static final int _NOT_ = 16;
  public static final int _UPPER_ = 32;

  /** A rule handed to a section, such as its recovery condition. */
  public interface Parser {
    boolean parse(PsiBuilder builder, int level);
  }

  public static final Parser TRUE_CONDITION = (builder, level) -> true;

  /** A step run on a section's node when the section ends. */
  public interface Hook<T> {
    PsiBuilder.Marker run(PsiBuilder builder, PsiBuilder.Marker marker, T param);
  }

  /** The hook runs on the node of the innermost open section when it ends with one. */
  @SuppressWarnings("unchecked")
  public static <T> void register_hook_(PsiBuilder builder, Hook<T> hook, T param) {
    Section section = state(builder).sections.peek();
    if (section == null) return;
    section.hook = (Hook<Object>)hook;
    section.hookParam = param;
  }

  private static final int MAX_LEVEL = 1000;
  private static final Key<ParseState> STATE = Key.create("GeneratedParserUtilBase.state");

  /** One open section. */
  private static final class Section {
    final int modifiers;
    IElementType type;
    final String name;
    final int offset;
    final PsiBuilder.Marker left;
    int expectedBefore;
    Hook<Object> hook;
    Object hookParam;

    Section(int modifiers, IElementType type, String name, int offset, PsiBuilder.Marker left) {
      this.modifiers = modifiers;
      this.type = type;
      this.name = name;
      this.offset = offset;
      this.left = left;
    }
  }

  /** What a builder keeps while it parses. */
  private static final class ParseState {
    final ArrayDeque<Section> sections = new ArrayDeque<>();
    final Set<String> expected = new LinkedHashSet<>();
    int expectedOffset = -1;
    int errorOffset = -1;
    int predicates;
    String pendingMessage;
  }

  private static ParseState state(PsiBuilder builder) {
    ParseState state = builder.getUserData(STATE);
    if (state == null) builder.putUserData(STATE, state = new ParseState());
    return state;
  }

  public static PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
    builder.putUserData(STATE, new ParseState());
    completionState(builder);
    return builder;
  }

  /** The completion state of the file being parsed, kept on the builder; null where no completion runs. */
  private static CompletionState completionState(PsiBuilder builder) {
    CompletionState completion = builder.getUserData(COMPLETION_STATE_KEY);
    if (completion == null) {
      com.intellij.psi.PsiFile file = builder.getUserData(com.intellij.psi.impl.source.resolve.FileContextUtil.CONTAINING_FILE_KEY);
      completion = file == null ? null : file.getUserData(COMPLETION_STATE_KEY);
      if (completion != null) builder.putUserData(COMPLETION_STATE_KEY, completion);
    }
    return completion;
  }

  /** Where completion runs at the current token, offers it the item (a token, text or array of them) that could come here. */
  private static void addCompletionVariant(PsiBuilder builder, Object item) {
    CompletionState completion = completionState(builder);
    if (completion == null || state(builder).predicates > 0) return;
    int offset = builder.getCurrentOffset();
    if (offset > completion.offset || !builder.eof() && offset + builder.getTokenText().length() < completion.offset) return;
    String text = completion.convertItem(item);
    if (text != null && completion.prefixMatches(builder, text)) completion.addItem(builder, text);
  }

  public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
    if (level <= MAX_LEVEL) return true;
    builder.error("Maximum recursion level (" + MAX_LEVEL + ") reached in '" + funcName + "'");
    return false;
  }

  public static int current_position_(PsiBuilder builder) {
    return builder.getCurrentOffset();
  }

  /** False, with an error, where a repeated element took no text (the loop would not end). */
  public static boolean empty_element_parsed_guard_(PsiBuilder builder, String funcName, int position) {
    if (position != current_position_(builder)) return true;
    builder.error("Empty element parsed in '" + funcName + "' at offset " + position);
    return false;
  }

  private static void addExpected(PsiBuilder builder, String what) {
    ParseState state = state(builder);
    if (state.predicates > 0 || what == null) return;
    int offset = builder.getCurrentOffset();
    if (offset > state.expectedOffset) {
      state.expected.clear();
      state.expectedOffset = offset;
    }
    if (offset == state.expectedOffset) state.expected.add(what);
  }

  private static String describe(IElementType type) {
    String text = String.valueOf(type);
    return text.length() == 1 || text.startsWith("'") ? text : text.toUpperCase(java.util.Locale.ENGLISH).equals(text) ? text : "<" + text + ">";
  }

  /** An error at the current token naming what was expected here, once a place. */
  private static void reportError(PsiBuilder builder) {
    ParseState state = state(builder);
    int offset = builder.getCurrentOffset();
    if (state.predicates > 0 || state.errorOffset == offset) return;
    state.errorOffset = offset;
    String expected = offset == state.expectedOffset && !state.expected.isEmpty() ? String.join(", ", state.expected) + " expected" : "unexpected";
    builder.error(expected + (builder.eof() ? ", unexpected end of file" : ", got '" + builder.getTokenText() + "'"));
  }

  public static boolean report_error_(PsiBuilder builder, boolean result) {
    if (!result) reportError(builder);
    return result;
  }

  public static boolean nextTokenIs(PsiBuilder builder, IElementType token) {
    if (builder.getTokenType() == token) return true;
    addExpected(builder, describe(token));
    addCompletionVariant(builder, token);
    return false;
  }

  public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... tokens) {
    IElementType current = builder.getTokenType();
    for (IElementType token : tokens) {
      if (current == token) return true;
    }
    if (frameName != null) addExpected(builder, frameName);
    else for (IElementType token : tokens) addExpected(builder, describe(token));
    for (IElementType token : tokens) addCompletionVariant(builder, token);
    return false;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType token) {
    return builder.getTokenType() == token;
  }

  public static boolean consumeToken(PsiBuilder builder, IElementType token) {
    if (builder.getTokenType() == token) {
      builder.advanceLexer();
      return true;
    }
    addExpected(builder, describe(token));
    addCompletionVariant(builder, token);
    return false;
  }

  /** A token of the text, in any case. */
  public static boolean consumeToken(PsiBuilder builder, String text) {
    if (!builder.eof() && text.equalsIgnoreCase(builder.getTokenText())) {
      builder.advanceLexer();
      return true;
    }
    addExpected(builder, text);
    addCompletionVariant(builder, text);
    return false;
  }

  /** As consumeToken (the host's completion variants aside). */
  public static boolean consumeTokenSmart(PsiBuilder builder, IElementType token) {
    return consumeToken(builder, token);
  }

  public static boolean consumeTokenSmart(PsiBuilder builder, String text) {
    return consumeToken(builder, text);
  }

  /** As consumeTokens (the host's completion variants aside). */
  public static boolean consumeTokensSmart(PsiBuilder builder, int pin, IElementType... tokens) {
    return consumeTokens(builder, pin, tokens);
  }

  /** As nextTokenIs (the host's completion variants aside). */
  public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType token) {
    return nextTokenIs(builder, token);
  }

  public static boolean nextTokenIsSmart(PsiBuilder builder, IElementType... tokens) {
    return nextTokenIs(builder, null, tokens);
  }

  /** Records the text as expected at the current place, for the error message, and offers it where completion runs here. */
  public static void addVariant(PsiBuilder builder, String text) {
    addExpected(builder, text);
    addCompletionVariant(builder, text);
  }

  public static TokenSet create_token_set_(IElementType... tokens) {
    return TokenSet.create(tokens);
  }

  public static boolean consumeTokenFast(PsiBuilder builder, IElementType token) {
    if (builder.getTokenType() != token) return false;
    builder.advanceLexer();
    return true;
  }

  /**
   * The tokens in order. With a pin, once the tokens up to it are taken a missing later token is reported and the
   * call still succeeds; without, a missing token fails the call (the caller's section takes back what was taken).
   */
  public static boolean consumeTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    boolean result = true;
    boolean pinned = false;
    for (int i = 0; i < tokens.length; i++) {
      if (pin > 0 && i == pin) pinned = result;
      if (!result) break;
      result = consumeToken(builder, tokens[i]);
    }
    if (pin > 0 && tokens.length <= pin) pinned = result;
    if (!result && pinned) reportError(builder);
    return result || pinned;
  }

  /** As consumeTokens, but what a failed call took is taken back. */
  public static boolean parseTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    PsiBuilder.Marker marker = builder.mark();
    boolean result = consumeTokens(builder, pin, tokens);
    if (result) marker.drop();
    else marker.rollbackTo();
    return result;
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder) {
    return builder.mark();
  }

  public static void exit_section_(PsiBuilder builder, PsiBuilder.Marker marker, IElementType type, boolean result) {
    if (!result) marker.rollbackTo();
    else if (type != null) marker.done(type);
    else marker.drop();
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers) {
    return enter_section_(builder, level, modifiers, null, null);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, String frameName) {
    return enter_section_(builder, level, modifiers, null, frameName);
  }

  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, IElementType type, String frameName) {
    ParseState state = state(builder);
    if ((modifiers & (_AND_ | _NOT_)) != 0) state.predicates++;
    // a left section wraps the node that ends here: its marker starts where that node starts
    PsiBuilder.Marker left = (modifiers & _LEFT_) != 0 && builder instanceof PsiBuilderImpl ? ((PsiBuilderImpl)builder).precedeLatestDone() : null;
    Section section = new Section(modifiers, type, frameName, builder.getCurrentOffset(), left);
    section.expectedBefore = state.expectedOffset == section.offset ? state.expected.size() : 0;
    state.sections.push(section);
    return builder.mark();
  }

  /** The innermost open section that makes a node makes one of the type instead. */
  public static boolean remapCurrentFrame(PsiBuilder builder, int level, IElementType type) {
    for (Section section : state(builder).sections) {
      if (section.type != null) {
        section.type = type;
        break;
      }
    }
    return true;
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, boolean result, boolean pinned, Parser eatMore) {
    exit_section_(builder, level, marker, null, result, pinned, eatMore);
  }

  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, IElementType type, boolean result,
                                   boolean pinned, Parser eatMore) {
    ParseState state = state(builder);
    Section section = state.sections.pop();
    IElementType elementType = type != null ? type : section.type;
    if ((section.modifiers & (_AND_ | _NOT_)) != 0) {
      // a predicate takes nothing
      state.predicates--;
      marker.rollbackTo();
      return;
    }
    if (!result && !pinned) {
      marker.rollbackTo();
      if (section.name != null && builder.getCurrentOffset() == section.offset && state.predicates == 0) {
        // a named section that took nothing is expected by its name, in place of what its parts expected
        if (state.expectedOffset == section.offset) {
          java.util.List<String> before = new java.util.ArrayList<>(state.expected).subList(0, Math.min(section.expectedBefore, state.expected.size()));
          state.expected.retainAll(before);
        }
        addExpected(builder, section.name);
      }
      return;
    }
    boolean any = false;
    if (eatMore != null && state.predicates == 0) {
      // recovery: the tokens the condition lets pass are skipped into one error element, which tells what was expected
      PsiBuilder.Marker skipped = builder.mark();
      while (!builder.eof() && eatMore.parse(builder, level)) {
        if (!any) reportErrorMessageOnly(state, builder);
        builder.advanceLexer();
        any = true;
      }
      if (any) skipped.error(state.pendingMessage);
      else skipped.drop();
    }
    if (!result && !any) reportError(builder);
    if (elementType == null) {
      marker.drop();
    }
    else if ((section.modifiers & _COLLAPSE_) != 0 && builder instanceof PsiBuilderImpl && ((PsiBuilderImpl)builder).latestDoneSpans(marker)) {
      marker.drop();
    }
    else if ((section.modifiers & _LEFT_) != 0 && section.left != null) {
      marker.drop();
      section.left.done(elementType);
    }
    else {
      marker.done(elementType);
      if (section.hook != null) section.hook.run(builder, marker, section.hookParam);
    }
  }

  private static void reportErrorMessageOnly(ParseState state, PsiBuilder builder) {
    int offset = builder.getCurrentOffset();
    String expected = offset == state.expectedOffset && !state.expected.isEmpty() ? String.join(", ", state.expected) + " expected" : "unexpected";
    state.pendingMessage = expected + ", got '" + builder.getTokenText() + "'";
    state.errorOffset = offset;
  }
}
