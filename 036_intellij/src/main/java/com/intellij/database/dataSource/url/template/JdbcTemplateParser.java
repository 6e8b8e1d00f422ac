/*
 * Parses a JDBC URL template with a recursive-descent parser over tokens from JdbcTemplateLexer.
 * It builds no tree: it streams events in source order to an optional EventProcessor. Literal
 * characters collect in a shared buffer and are flushed as one processString event before any
 * structural event, so text and structure stay in order. Group and list starts are reported before
 * their contents, while group finish, negation, optionality and list branches are reported after
 * them. Each method reports the first error through processError and returns false, and every
 * caller stops at once.
 */
package com.intellij.database.dataSource.url.template;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 Grammar:

 <pre>
 StringTemplate ::= Sequence EOF
 Sequence       ::= { Single }
 Single         ::= Character | Optionality | Group | OptGroup | List | Negation | Parameter
 Group          ::= "(" Sequence ")"
 OptGroup       ::= "[" Sequence "]"
 List           ::= "<" Character { Character } { "," Sequence } ">"
 Negation       ::= "!" Single
 Parameter      ::= "{" [ Identifier ] [ ":" [ Identifier ] [ ":" [ Identifier ] [ ":" [ Identifier ] ] ] ] "}"
 </pre>
 */
public final class JdbcTemplateParser {
  /**
   * Returns true only if the whole string matches the grammar. The processor may be null, in which
   * case the call only checks the syntax.
   */
  public static boolean parse(@NotNull String s, EventProcessor processor) {
    return new JdbcTemplateParser(s, processor).parse();
  }

  private final EventProcessor myProcessor;
  private final JdbcTemplateLexer myLexer;
  /**
   * Pending literal characters not yet reported. Emptied by processString and parseOptionality,
   * and discarded without reporting by parseListSeparator.
   */
  private final StringBuffer myBuffer;

  private JdbcTemplateParser(@NotNull String s, @Nullable EventProcessor processor) {
    myLexer = new JdbcTemplateLexer();
    // The lexer is started here so the first token is current when parse begins.
    myLexer.start(s);
    myProcessor = processor;
    myBuffer = new StringBuffer();
  }

  private boolean parse() {
    if (!parseSequence()) return false;
    // A stray closing token stops the top-level sequence without being consumed, so it is caught
    // here; for "a)b", parsing stops at ")" and reports that EOF was expected.
    if (myLexer.getTokenType() != null) return unexpectedToken("EOF");
    return true;
  }

  /**
   * Tokens that end a sequence. They are left for the enclosing group or list to consume.
   */
  private static final Set<IElementType> SEQUENCE_END = ContainerUtil.set(
    TemplateToken.GROUP_END, TemplateToken.OPT_GROUP_END, TemplateToken.LIST_END, TemplateToken.SEPARATOR);

  private static IElementType group(boolean begin, boolean opt) {
    if (opt) return begin ? TemplateToken.OPT_GROUP_BEGIN : TemplateToken.OPT_GROUP_END;
    else return begin ? TemplateToken.GROUP_BEGIN : TemplateToken.GROUP_END;
  }

  private boolean parseGroup(boolean opt) {
    if (!consumeToken(group(true, opt), opt ? "[" : "(")) return false;
    // An empty "()" or "[]" produces no events at all, not even an optionality event.
    if (myLexer.getTokenType() == group(false, opt)) {
      myLexer.advance();
      // empty () and [] are skipped
      return true;
    }
    // Flushes the text before the group so those characters are reported outside it.
    processString();

    if (myProcessor != null) myProcessor.processGroupStart();
    if (!parseSequence()) return false;
    if (!consumeToken(group(false, opt), opt ? "]" : ")")) return false;
    if (myProcessor != null) {
      myProcessor.processGroupFinish();
      // An optional group is reported as a finished group followed by the same optionality event
      // that a `?` produces.
      if (opt) myProcessor.processOptionality();
    }
    return true;
  }

  private boolean parseSequence() {
    IElementType tokenType = myLexer.getTokenType();
    while (tokenType != null && !SEQUENCE_END.contains(tokenType)) {
      if (!parseSingle()) return false;
      tokenType = myLexer.getTokenType();
    }
    // Flushes trailing characters so they belong to this sequence before the enclosing construct's
    // closing event.
    processString();
    return true;
  }

  private boolean parseSingle() {
    IElementType tokenType = myLexer.getTokenType();
    if (tokenType == TemplateToken.CHAR) {
      if (!appendCharacter()) return false;
    }
    else if (tokenType == TemplateToken.NEGATION) {
      if (!parseNegation()) return false;
    }
    else if (tokenType == TemplateToken.LIST_BEGIN) {
      if (!parseList()) return false;
    }
    else if (tokenType == TemplateToken.GROUP_BEGIN) {
      if (!parseGroup(false)) return false;
    }
    else if (tokenType == TemplateToken.OPT_GROUP_BEGIN) {
      if (!parseGroup(true)) return false;
    }
    else if (tokenType == TemplateToken.PARAM_BEGIN) {
      if (!parseParameter()) return false;
    }
    else if (tokenType == TemplateToken.OPTIONALITY) {
      if (!parseOptionality()) return false;
    }
    else {
      // Tokens that cannot start a Single end up here, such as a stray "}" or a sequence-end token
      // directly after `!`.
      return unexpectedToken(null);
    }
    return true;
  }

  private boolean parseNegation() {
    if (!consumeToken(TemplateToken.NEGATION, "!")) return false;
    // Flushing before and after the operand makes the operand its own events. For "ab!c" the
    // events are processString("ab"), processString("c"), processNegation.
    processString();
    if (!parseSingle()) return false;
    processString();
    if (myProcessor != null) myProcessor.processNegation();
    return true;
  }

  private boolean parseList() {
    processString();
    if (!consumeToken(TemplateToken.LIST_BEGIN, "<")) return false;
    // The characters right after "<" form the separator. For "<&,a,b>" the separator is "&" and
    // there are two branches, "a" and "b".
    if (!parseListSeparator()) return false;
    if (!parseListBodies()) return false;
    if (myProcessor != null) myProcessor.processListFinish();
    if (!consumeToken(TemplateToken.LIST_END, ">")) return false;
    return true;
  }

  private boolean parseListBodies() {
    // Each branch must begin with a comma, so "<&>" has zero branches and is accepted. At EOF,
    // consumeToken fails with "," expected, which ends the loop.
    while (myLexer.getTokenType() != TemplateToken.LIST_END) {
      if (!consumeToken(TemplateToken.SEPARATOR, ",")) return false;
      if (!parseSequence()) return false;
      if (myProcessor != null) myProcessor.processListBranch();
    }
    return true;
  }

  private boolean parseListSeparator() {
    while (myLexer.getTokenType() == TemplateToken.CHAR) {
      if (!appendCharacter()) return false;
    }
    // For "<,a>" no characters come before the comma, so an error is reported.
    if (myBuffer.length() == 0) return parsingError("Expected list separator as first item");
    if (myProcessor != null) myProcessor.processListStart(myBuffer.toString());

    // Clears the buffer without processString, so the separator is never also reported as text.
    myBuffer.setLength(0);
    return true;
  }

  private boolean parseOptionality() {
    if (!consumeToken(TemplateToken.OPTIONALITY, "?")) return false;
    if (myProcessor != null) {
      // `?` makes the previous character optional
      if (myBuffer.length() != 0) {
        if (myBuffer.length() != 1) {
          myProcessor.processString(myBuffer.substring(0, myBuffer.length() - 1));
        }
        myProcessor.processString(myBuffer.substring(myBuffer.length() - 1, myBuffer.length()));
        myBuffer.setLength(0);
      }
      myProcessor.processOptionality();
    }
    return true;
  }

  private boolean parseParameter() {
    processString();
    if (!consumeToken(TemplateToken.PARAM_BEGIN, "{")) return false;
    String name = null;
    String type = null;
    String defValue = null;
    String configuration = null;

    // Accepted forms include "{a}", "{:t}", "{a:t}", "{a:t:d}" and "{a:t:d:c}". Each part is
    // unescaped and becomes null when it is absent.
    if (myLexer.getTokenType() == TemplateToken.IDENTIFIER) {
      name = unescape(myLexer.getTokenText());
      myLexer.advance();
    }

    if (myLexer.getTokenType() == TemplateToken.SEPARATOR) {
      myLexer.advance();
      if (myLexer.getTokenType() == TemplateToken.IDENTIFIER) {
        type = unescape(myLexer.getTokenText());
        myLexer.advance();
      }

      // "{:}" and "{a::d}" without a name are rejected here, but "{:t}" is accepted.
      if (name == null && type == null) return parsingError("Name or type should be specified");

      if (myLexer.getTokenType() == TemplateToken.SEPARATOR) {
        myLexer.advance();
        if (myLexer.getTokenType() == TemplateToken.IDENTIFIER) {
          defValue = unescape(myLexer.getTokenText());
          myLexer.advance();
        }
        else {
          // A present but empty default gives "" rather than null: "{a:t:}" yields "", while
          // "{a:t}" yields null.
          defValue = "";
        }


        if (myLexer.getTokenType() == TemplateToken.SEPARATOR) {
          myLexer.advance();
          if (myLexer.getTokenType() == TemplateToken.IDENTIFIER) {
            configuration = unescape(myLexer.getTokenText());
            myLexer.advance();
          }
        }
      }
    }
    else if (name == null) {
      unexpectedToken("identifier or :");
      return false;
    }

    // A fifth part, as in "{a:t:d:c:x}", fails here because "}" is expected after the fourth.
    if (!consumeToken(TemplateToken.PARAM_END, "}")) return false;
    // Both name and type are never null here, which keeps the processor's contract.
    if (myProcessor != null) myProcessor.processParameter(name, type, defValue, configuration);
    return true;
  }

  private static @NotNull String unescape(@NotNull String text) {
    return StringUtil.unescapeStringCharacters(text);
  }

  private boolean appendCharacter() {
    String text = myLexer.getTokenText();
    // A CHAR token is either one character or a backslash followed by one character. For the
    // escaped form only the second character is kept, so "\[" appends "[".
    if (text.length() == 1) {
      myBuffer.append(text);
    }
    else if (text.length() == 2 && text.charAt(0) == '\\') {
      myBuffer.append(text.charAt(1));
    }
    else {
      return parsingError("Invalid character token `" + text + "`");
    }
    myLexer.advance();
    return true;
  }

  private void processString() {
    if (myBuffer.length() == 0) return;
    if (myProcessor != null) myProcessor.processString(myBuffer.toString());
    myBuffer.setLength(0);
  }

  private boolean consumeToken(@NotNull IElementType elementType, @NotNull String replacement) {
    IElementType current = myLexer.getTokenType();
    if (current != elementType) return unexpectedToken(replacement);
    myLexer.advance();
    return true;
  }

  private boolean unexpectedToken(@Nullable String expected) {
    // The message includes the current token's text and, when given, the expected token.
    return parsingError("Unexpected token `" + myLexer.getTokenText() + (expected == null ? "`" : "` expected `" + expected + "`"));
  }

  private boolean parsingError(@NotNull String error) {
    if (myProcessor != null) myProcessor.processError(error);
    return false;
  }


  /**
   * Receives the parse events in source order. After processError, no further events follow for
   * that parse.
   */
  public interface EventProcessor {
    void processString(@NotNull String s);

    void processGroupStart();

    void processGroupFinish();

    void processOptionality();

    void processNegation();

    @Contract("null,null,_,_->fail")
    void processParameter(@Nullable String name, @Nullable String type, @Nullable String defaultValue, @Nullable String configuration);

    void processError(@NotNull String error);

    void processListBranch();

    void processListStart(@NotNull String s);

    void processListFinish();
  }
}
