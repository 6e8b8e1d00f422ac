/*
 * Splits a JSP text range into tokens on demand: template text, whitespace, JSP comments,
 * directives, declarations, expressions, scriptlets, EL holders, and the pieces of tags whose
 * names carry a prefix. Each getter calls locateToken, which scans a new token starting at the
 * previous token's end only while myTokenType is null. advance just clears that field, so scanning
 * stays lazy. A state machine held in myState walks a tag from its start through its name,
 * attribute list and quoted values, then back to template text; getState returns the state the
 * current token began in, and getAfterState returns the state after it.
 */
package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.jsp.ELElementType;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.text.CharArrayUtil;
import com.intellij.xml.util.XmlUtil;

import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FixedPrefixJspLexer extends LexerBase {
  private CharSequence myBuffer;
  private char[] myBufferArray;

  private int myBufferEnd;
  /**
   * State the next token will be scanned in; each recognised token may move it forward.
   */
  private int myState;
  /**
   * State the current token started in; this is what getState reports, and what start and restore
   * take back in.
   */
  private int myLexerState;

  /**
   * Null means the token at myTokenEnd has not been scanned yet, or that the end of the range was
   * reached.
   */
  private IElementType myTokenType;
  private int myTokenStart;
  private int myTokenEnd;

  /**
   * An empty array makes lookupPrefix accept any name after '<' as a tag start.
   */
  private final String[] myKnownPrefixes;
  private final boolean myHighlightingMode;
  private final boolean mySpecialWhitespacesInTemplates;

  public static final int TEMPLATE = 0;
  public static final int ACTION_START = 1;
  public static final int ATT_LIST = 2;
  public static final int ATTR = 3;
  public static final int ATT_VALUE_SQ = 4;
  public static final int ATT_VALUE_DQ = 5;
  public static final int ACTION_END = 6;

  @NonNls private static final String SCRIPTLET_START = "<%";

  private boolean myElIgnored;
  private int myCurlyBracketCount;

  public FixedPrefixJspLexer(Set<String> prefixes, boolean highlightingMode, boolean specialWhitespacesInTemplates) {
    mySpecialWhitespacesInTemplates = specialWhitespacesInTemplates;
    myHighlightingMode = highlightingMode;
    myKnownPrefixes = ArrayUtil.toStringArray(prefixes);
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState){
    myBuffer = buffer;
    // May be null, so every character read below falls back to charAt when it is.
    myBufferArray = CharArrayUtil.fromSequenceWithoutCopying(buffer);
    myTokenType = null;
    myTokenStart = startOffset;
    // A null token with both offsets at startOffset makes the first getter scan from startOffset.
    myTokenEnd = startOffset;
    myBufferEnd = endOffset;
    myState = initialState;
    myLexerState = initialState;
    myCurlyBracketCount = 0;
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence(){
    return myBuffer;
  }

  @Override
  public IElementType getTokenType(){
    locateToken();
    return myTokenType;
  }

  @Override
  public int getTokenStart(){
    locateToken();
    return myTokenStart;
  }

  @Override
  public int getTokenEnd(){
    locateToken();
    return myTokenEnd;
  }

  @Override
  public int getState(){
    locateToken();
    return myLexerState;
  }

  /**
   * Installs an already known token so the next getter returns it without scanning; the state
   * given becomes both the start state and the state for the following scan.
   */
  public void restore(int start, int end, final int state, final IElementType token){
    myTokenStart = start;
    myTokenEnd = end;
    myState = state;
    myLexerState = state;
    myTokenType = token;
  }

  @Override
  public int getBufferEnd(){
    return myBufferEnd;
  }

  @Override
  public void advance(){
    // No scanning happens here; the next getter scans from the old myTokenEnd in myState.
    myTokenType = null;
  }

  private void locateToken(){
    if (myTokenType != null) return;
    // Saved before the branches below change myState, so getState describes where this token
    // began.
    myLexerState = myState;
    myTokenStart = myTokenEnd;

    int cur = myTokenStart;
    final int end = myBufferEnd;

    CharSequence buf = myBuffer;
    char[] bufArray = myBufferArray;
    char c;
    // Reaching the end of the range is signalled by a null token type.
    if (cur >= end) {
      myTokenType = null;
      return;
    }
    if(myState == TEMPLATE){
      for (; cur < end; cur++) {
        char curChar = bufArray != null ? bufArray[cur] : buf.charAt(cur);
        // Outside highlighting mode a run of spaces, tabs and newlines is a separate token, and
        // any text before it is emitted first as template data; a carriage return stays inside
        // template data.
        if (!myHighlightingMode && (curChar == ' ' || curChar == '\t' || curChar == '\n')){
          if (cur > myTokenStart){
            myTokenEnd = cur;
            myTokenType = JspTokenType.JSP_TEMPLATE_DATA;
            return;
          }
          for (; cur < end; cur++) {
            c = bufArray != null ? bufArray[cur] : buf.charAt(cur);
            if(c != ' ' && c != '\t' && c != '\n') break;
          }
          myTokenEnd = cur;
          myTokenType = mySpecialWhitespacesInTemplates ? XmlTokenType.XML_REAL_WHITE_SPACE : XmlTokenType.XML_WHITE_SPACE;
          return;
        }
        if (curChar == '<'){
          // Longer openers are tried before "<%", which would match all of them; otherwise "<%= x
          // %>" would become a scriptlet.
          if (matches(buf, bufArray, cur, end, "<%--", "--%>", JspTokenType.JSP_COMMENT, JspTokenType.JSP_TEMPLATE_DATA ,false, false, false, false)) return;
          if (matches(buf, bufArray, cur, end, "<%@", "%>", BaseJspElementType.JSP_DIRECTIVE, JspTokenType.JSP_TEMPLATE_DATA, true, false, false, false)) return;
          if (matches(buf, bufArray, cur, end, "<%!", "%>", BaseJspElementType.JSP_DECLARATION, JspTokenType.JSP_TEMPLATE_DATA, true, false, false, false)) return;
          if (matches(buf, bufArray, cur, end, "<%=", "%>", BaseJspElementType.JSP_EXPRESSION, JspTokenType.JSP_TEMPLATE_DATA, true, false, false, false)) return;
          if (matches(buf, bufArray, cur, end, "<%", "%>", BaseJspElementType.JSP_SCRIPTLET, JspTokenType.JSP_TEMPLATE_DATA, true, false, false, false)) return;

          // When text precedes the tag, break ends it as template data at the '<', and the next
          // scan finds the '<' at the token start.
          if (lookupPrefix(buf, bufArray, cur + 1, end)){
            if (cur > myTokenStart) break;
            myState = ACTION_START;
            myTokenType = XmlTokenType.XML_START_TAG_START;
            myTokenEnd = cur + 1;
            return;
          }
          // "</" followed by a prefixed name opens an end tag and leaves the state at ACTION_END.
          if (cur + 1 < end && ((bufArray != null ? bufArray[cur+1] : buf.charAt(cur+1)) == '/')){
            if (lookupPrefix(buf, bufArray, cur + 2, end)){
              if (cur > myTokenStart) break;
              myState = ACTION_END;
              myTokenType = XmlTokenType.XML_END_TAG_START;
              myTokenEnd = cur + 2;
              return;
            }
          }

        }
        else if (!myElIgnored && curChar == '$' && (cur == myTokenStart || (bufArray != null ? bufArray[cur-1] : buf.charAt(cur-1)) != '\\')){
          if (matches(buf, bufArray, cur, end, "${", "}", ELElementType.JSP_EL_HOLDER, JspTokenType.JSP_TEMPLATE_DATA, true, true, false, false)) return;
        }
        else if(!myElIgnored && curChar == '#' && (cur == myTokenStart || (bufArray != null ? bufArray[cur-1] : buf.charAt(cur-1)) != '\\')){
          if(matches(buf, bufArray, cur, end, "#{", "}", ELElementType.JSP_EL_HOLDER, JspTokenType.JSP_TEMPLATE_DATA, true, true, false, false)) return;
        }
      }
      // Reached at the end of the range or from a break before a tag start.
      myTokenType = JspTokenType.JSP_TEMPLATE_DATA;
      myTokenEnd = cur;
    }
    else if (myState == ACTION_START){
      // The tag name moves on to the attribute list.
      if (matchXmlName(buf, bufArray, cur, end, myHighlightingMode ? XmlTokenType.XML_TAG_NAME : XmlTokenType.XML_NAME)){
        myState = ATT_LIST;
        return;
      }
      c = bufArray != null ? bufArray[cur] : buf.charAt(cur);
      if (c == '>'){
        myTokenType = XmlTokenType.XML_TAG_END;
        myTokenEnd = cur + 1;
        myState = TEMPLATE;
        return;
      }
      if (c == '/' && cur + 1 < end && ((bufArray != null ? bufArray[cur + 1] : buf.charAt(cur + 1)) == '>')){
        myTokenType = XmlTokenType.XML_EMPTY_ELEMENT_END;
        myTokenEnd = cur + 2;
        myState = TEMPLATE;
        return;
      }
      // Any other character drops back to template text; the recursive call rescans the same
      // offset and records TEMPLATE as the start state.
      myState = TEMPLATE;
      locateToken();
    }
    else if (myState == ATT_LIST){
      if (matchXmlName(buf, bufArray, cur, end, XmlTokenType.XML_NAME)){
        myState = ATTR;
        return;
      }
      if (matchSpaces(buf, bufArray, cur, end)) return;

      // ATT_LIST has already tried a name here, so ACTION_START only checks for '>' or "/>" before
      // falling back to template text.
      myState = ACTION_START;
      locateToken();
    }
    else if (myState == ATTR){
      c = bufArray != null ? bufArray[cur] : buf.charAt(cur);
      // The state stays ATTR, so the quote that follows '=' is still recognised.
      if (c == '='){
        myTokenType = XmlTokenType.XML_EQ;
        myTokenEnd = cur+1;
        return;
      }

      if (matchSpaces(buf, bufArray, cur, end)) return;

      c = bufArray != null ? bufArray[cur] : buf.charAt(cur);
      if (c == '\''){
        myTokenType = XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER;
        myTokenEnd = cur+1;
        myState = ATT_VALUE_SQ;

        return;
      }

      if (c == '"'){
        myTokenType = XmlTokenType.XML_ATTRIBUTE_VALUE_START_DELIMITER;
        myTokenEnd = cur+1;
        myState = ATT_VALUE_DQ;
        return;
      }

      // An unquoted value or the next attribute name is handled again by the attribute list.
      myState = ATT_LIST;
      locateToken();
    }
    else if (myState == ATT_VALUE_SQ || myState == ATT_VALUE_DQ){
      c = bufArray != null ? bufArray[cur] : buf.charAt(cur);
      // A closing quote at the token start ends the value; text before it was already emitted as a
      // value token.
      if (c == '\'' && myState == ATT_VALUE_SQ || c == '"' && myState == ATT_VALUE_DQ){
        myTokenType = XmlTokenType.XML_ATTRIBUTE_VALUE_END_DELIMITER;
        myTokenEnd = cur+1;
        myState = ATT_LIST;
        return;
      }

      // A backslash escapes the next character, so \" does not close a double-quoted value.
      boolean esc = false;
      for (; cur < end; cur++) {
        c = bufArray != null ? bufArray[cur] : buf.charAt(cur);
        if (!esc){
          if (c == '\\')
            esc = true;
          else{
            if (c == '\'' && myState == ATT_VALUE_SQ || c == '"' && myState == ATT_VALUE_DQ) break;

            // The EL scan stops at an unescaped quote of the value's own kind, so an unclosed "${"
            // cannot swallow the closing quote; any text before "${" comes back as a value token
            // first.
            if(!myElIgnored &&
               c == '$' &&
               matches(buf, bufArray, cur, end, "${", "}", ELElementType.JSP_EL_HOLDER, XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN, true, true, myState == ATT_VALUE_SQ, myState == ATT_VALUE_DQ)) return;
            if(!myElIgnored &&
               c == '#' &&
               matches(buf, bufArray, cur, end, "#{", "}", ELElementType.JSP_EL_HOLDER, XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN, true, true, myState == ATT_VALUE_SQ, myState == ATT_VALUE_DQ)) return;
            if (c == '<' && matches(buf, bufArray, cur, end, "<%=", "%>", BaseJspElementType.JSP_EXPRESSION, XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN, true, false, false, false)) return;
          }
        }
        else
          esc = false;
      }
      myTokenType = XmlTokenType.XML_ATTRIBUTE_VALUE_TOKEN;
      myTokenEnd = cur;
    }
    else if (myState == ACTION_END){
      // Names and whitespace keep the state at ACTION_END until '>' or "/>" closes the tag.
      if (matchXmlName(buf, bufArray, cur, end, myHighlightingMode ? XmlTokenType.XML_TAG_NAME : XmlTokenType.XML_NAME)) return;
      if (matchSpaces(buf, bufArray, cur, end)) return;

      c = bufArray != null ? bufArray[cur] : buf.charAt(cur);
      if (c == '/' && cur + 1 < end && (bufArray != null ? bufArray[cur + 1] : buf.charAt(cur + 1)) == '>'){
        myTokenType = XmlTokenType.XML_TAG_END;
        myTokenEnd = cur + 2;
        myState = TEMPLATE;
        return;
      }
      if (c == '>'){
        myTokenType = XmlTokenType.XML_TAG_END;
        myTokenEnd = cur + 1;
        myState = TEMPLATE;
        return;
      }
      myState = TEMPLATE;
      locateToken();
    }
  }

  /**
   * Sets a whitespace token only when at least one character was consumed; otherwise nothing is
   * changed.
   */
  private boolean matchSpaces(CharSequence buf, char[] charBuf, int start, int end) {
    int cur;
    for (cur = start; cur < end; cur++) {
      char c = charBuf != null ? charBuf[cur] : buf.charAt(cur);
      if(c != ' ' && c != '\n' && c != '\t') break;
    }
    if (cur > start){
      myTokenType = XmlTokenType.XML_WHITE_SPACE;
      myTokenEnd = cur;
      return true;
    }
    return false;
  }

  /**
   * Accepts Java identifier characters plus ':', '.' and '-', so at "c:out x" the name token is
   * the five characters "c:out".
   */
  private boolean matchXmlName(CharSequence buf, char[] bufArray, int start, int end, final IElementType token){
    int cur;
    for (cur = start; cur < end; cur++) {
      char c = bufArray != null ? bufArray[cur] : buf.charAt(cur);
      if (!Character.isJavaIdentifierPart(c) && c != ':' && c != '.' && c != '-') break;
    }
    if (cur > start){
      myTokenType = token;
      myTokenEnd = cur;
      return true;
    }
    return false;
  }

  // Checks whether a prefixed tag name ("prefix:name") starts at the given offset
  private boolean lookupPrefix(CharSequence buf, char[] bufArray, int start, int end){
    // Only the first 20 characters are searched for the colon, so a longer prefix yields false,
    // and an empty range gives false even with no prefixes. The colon must be followed by a valid
    // tag name character, and the text before it must not equal one of the prefixes other than
    // "jsp": with prefixes {"jsp", "c"}, "jsp:include" passes and "c:out" does not.
    for (int i = start; i < Math.min(start + 20, end); i++) {
      if (myKnownPrefixes.length == 0) return true;
      char c = bufArray != null ? bufArray[i] : buf.charAt(i);
      if (c == ':')
        return i + 1 < end && XmlUtil.isValidTagNameChar(bufArray != null ? bufArray[i+1] : buf.charAt(i+1)) && !isXmlPrefix(buf, bufArray, start, i);

      if (!XmlUtil.isValidTagNameChar(c)) return false;
    }
    return false;
  }

  /**
   * Compares the characters in [start, end) with each prefix; null entries and "jsp" are skipped,
   * and only a prefix of exactly that length can match.
   */
  private boolean isXmlPrefix(CharSequence buf, char[] bufArray, int start, int end) {
    for (String prefix : myKnownPrefixes) {
      if(prefix != null && !"jsp".equals(prefix)) {
        int prefixStop = start + prefix.length();
        if (prefixStop == end) {
          boolean match = true;

          for (int i = start; i < prefixStop; i++) {
            char c = bufArray != null ? bufArray[i] : buf.charAt(i);
            if (c != prefix.charAt(i - start)) {
              match = false;
              break;
            }
          }
          if (match) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Returns false only if the prefix is absent or would run past end. If text precedes the prefix,
   * that text is emitted as surroundingToken and the construct is left for the next scan;
   * otherwise the construct is scanned up to and including its suffix.
   */
  private boolean matches(CharSequence buf, char[] bufArray, int start, int end, final String prefix, final String suffix, final IElementType token, final IElementType surroundingToken, boolean doStopAtScriptletPrefix, boolean escapeInQuotes, boolean doStopAtUnescapedSQ, boolean doStopAtUnescapedDQ){
    final int prefixStop = start + prefix.length();
    if (prefixStop > end) return false;

    int cur;

    for (cur = start; cur < prefixStop; cur++) {
      char c = bufArray != null ? bufArray[cur] : buf.charAt(cur);
      if (c != prefix.charAt(cur - start)) return false;
    }

    if (start > myTokenStart){
      myTokenType = surroundingToken;
      myTokenEnd = start;
      return true;
    }

    // Brace depth is counted per construct, so a count left by an earlier unterminated construct
    // cannot leak in.
    myCurlyBracketCount = 0;
    boolean sq = false;
    boolean dq = false;
    boolean esc = false;
    char c;
    final char firstCharInSuffix = suffix.charAt(0);
    for (; cur < end; cur++) {
      c = bufArray != null ? bufArray[cur] : buf.charAt(cur);
      if (!esc){
        if (c == '\\')
          esc = true;
        else if (c == '\''){
          // Inside attribute values the token ends before the quote and the state is unchanged, so
          // the quote then closes the value.
          if (doStopAtUnescapedSQ) {
            myTokenType = token;
            myTokenEnd = cur;
            return true;
          }
          sq = !sq;
        }
        else if (c == '"'){
          if (doStopAtUnescapedDQ) {
            myTokenType = token;
            myTokenEnd = cur;
            return true;
          }
          dq = !dq;
        }
      }
      else esc = false;

      // A nested "<%" ends the construct before it and returns to template text so it is lexed
      // afresh; comments pass false here and can contain "<%".
      if (doStopAtScriptletPrefix && c == '<' &&
          (bufArray != null && CharArrayUtil.regionMatches(bufArray, cur, end, SCRIPTLET_START) || bufArray == null && CharArrayUtil.regionMatches(buf, cur, end, SCRIPTLET_START))) {
        myTokenType = token;
        myTokenEnd = cur;
        myState = TEMPLATE;
        return true;
      }

      // With escapeInQuotes, braces and the suffix inside quotes are ignored: in "${a['}']}" the
      // quoted '}' is skipped and the token ends after the last '}'.
      if (!escapeInQuotes || !sq && !dq) {
        // Only for '}' suffixes: the opening brace of the prefix is not counted, so "${x{y}}" ends
        // after the second '}' because the inner pair brings the count back to zero.
        if (c == '{' && firstCharInSuffix == '}') {
          myCurlyBracketCount++;
        }
        else if (c == '}' && myCurlyBracketCount > 0) {
          myCurlyBracketCount--;
        }
        else if (c == firstCharInSuffix &&
                 (bufArray != null && CharArrayUtil.regionMatches(bufArray, cur, end, suffix) || bufArray == null && CharArrayUtil.regionMatches(buf, cur, end, suffix))) {
          myTokenType = token;
          myTokenEnd = cur + suffix.length();
          return true;
        }
      }
    }

    // An unterminated construct runs to the end of the range.
    myTokenType = token;
    myTokenEnd = cur;
    return true;
  }

  /**
   * State the next scan will start in, which may already reflect the current token's transition.
   */
  public int getAfterState() {
    return myState;
  }

  /**
   * When set, '$' and '#' are plain text both in template text and in attribute values.
   */
  public void setElIgnored(boolean elIgnored) {
    myElIgnored = elIgnored;
  }
}
