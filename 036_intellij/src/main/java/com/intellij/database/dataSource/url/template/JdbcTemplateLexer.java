package com.intellij.database.dataSource.url.template;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Splits a JDBC URL template into the tokens of {@link JdbcTemplateParser}'s grammar. Outside a
 * parameter every character is a token of its own: a structural one, or a CHAR (a backslash and the
 * character after it make one CHAR). Inside <code>{...}</code> the text between the <code>:</code>
 * separators is one IDENTIFIER (backslash escapes kept for the parser to unescape). Inside a list
 * <code>&lt;...&gt;</code> a comma is the branch SEPARATOR; elsewhere it is a CHAR.
 */
final class JdbcTemplateLexer {
  private String myText = "";
  private int myStart;
  private int myEnd;
  private IElementType myType;
  private boolean myInParameter;
  private int myListDepth;

  void start(@NotNull String text) {
    myText = text;
    myEnd = 0;
    myInParameter = false;
    myListDepth = 0;
    advance();
  }

  @Nullable
  IElementType getTokenType() {
    return myType;
  }

  @NotNull
  String getTokenText() {
    return myText.substring(myStart, myEnd);
  }

  void advance() {
    myStart = myEnd;
    if (myStart >= myText.length()) {
      myType = null;
      return;
    }
    char c = myText.charAt(myStart);
    myEnd = myStart + 1;
    if (myInParameter) {
      if (c == ':') {
        myType = TemplateToken.SEPARATOR;
      }
      else if (c == '}') {
        myType = TemplateToken.PARAM_END;
        myInParameter = false;
      }
      else {
        myEnd = myStart;
        while (myEnd < myText.length() && myText.charAt(myEnd) != ':' && myText.charAt(myEnd) != '}') {
          myEnd += myText.charAt(myEnd) == '\\' && myEnd + 1 < myText.length() ? 2 : 1;
        }
        myType = TemplateToken.IDENTIFIER;
      }
      return;
    }
    switch (c) {
      case '\\':
        if (myEnd < myText.length()) myEnd++;
        myType = TemplateToken.CHAR;
        break;
      case '!': myType = TemplateToken.NEGATION; break;
      case '?': myType = TemplateToken.OPTIONALITY; break;
      case '(': myType = TemplateToken.GROUP_BEGIN; break;
      case ')': myType = TemplateToken.GROUP_END; break;
      case '[': myType = TemplateToken.OPT_GROUP_BEGIN; break;
      case ']': myType = TemplateToken.OPT_GROUP_END; break;
      case '{':
        myType = TemplateToken.PARAM_BEGIN;
        myInParameter = true;
        break;
      case '<':
        myType = TemplateToken.LIST_BEGIN;
        myListDepth++;
        break;
      case '>':
        if (myListDepth > 0) {
          myType = TemplateToken.LIST_END;
          myListDepth--;
        }
        else {
          myType = TemplateToken.CHAR;
        }
        break;
      case ',':
        myType = myListDepth > 0 ? TemplateToken.SEPARATOR : TemplateToken.CHAR;
        break;
      default:
        myType = TemplateToken.CHAR;
    }
  }
}
