/*
 * Lists the keywords that completion can offer. Each constant's text is its name lower-cased
 * unless a text is given, so IMPORT_WITH_BRACES shows as "import".
 */
package com.intellij.lang.javascript.completion;

import java.util.Locale;

/** A keyword that JavaScript completion offers; its lookup text is the keyword as written ({@link #toString()}). */
public enum JSCompletionKeyword {
  ABSTRACT, ANY, AS, ASYNC, BIGINT, BOOLEAN, BREAK, CASE, CATCH, CLASS, CONST, CONSTRUCTOR, CONTINUE, DEBUGGER, DECLARE, DEFAULT,
  DELETE, DO, EACH, ELSE, ENUM, EXPORT, EXTENDS, FALSE, FINALLY, FOR, FUNCTION, GET, IF, IMPLEMENTS, IMPORT, IMPORT_WITH_BRACES("import"),
  IN, INSTANCEOF, INT, INTERFACE, KEYOF, LET, MODULE, NAMESPACE, NEVER, NEW, NULL, NUMBER, OBJECT, OF, PRIVATE, PROTECTED, PUBLIC,
  READONLY, REQUIRE, RETURN, SET, STATIC, STRING, SWITCH, SYMBOL, THIS, THROW, TRUE, TRY, TYPE, TYPEOF, UINT, UNDEFINED, UNKNOWN, VAR,
  VOID, WHILE, WITH;

  public static final JSCompletionKeyword[] EMPTY_ARRAY = new JSCompletionKeyword[0];

  private final String myText;

  JSCompletionKeyword() {
    myText = name().toLowerCase(Locale.ROOT);
  }

  JSCompletionKeyword(String text) {
    myText = text;
  }

  @Override
  public String toString() {
    return myText;
  }
}
