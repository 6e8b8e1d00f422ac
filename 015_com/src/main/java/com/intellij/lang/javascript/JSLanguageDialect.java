package com.intellij.lang.javascript;

import com.intellij.lang.Language;

/**
 * A dialect of JavaScript, with the options its lexer and parsers follow.
 */
public class JSLanguageDialect extends Language {
  private final DialectOptionHolder myOptionHolder;

  protected JSLanguageDialect(String id, DialectOptionHolder optionHolder) {
    this(id, optionHolder, JavascriptLanguage.INSTANCE);
  }

  protected JSLanguageDialect(String id, DialectOptionHolder optionHolder, Language baseLanguage) {
    super(baseLanguage, id);
    myOptionHolder = optionHolder;
  }

  public DialectOptionHolder getOptionHolder() {
    return myOptionHolder;
  }

  @Override
  public boolean isCaseSensitive() {
    return true;
  }
}
