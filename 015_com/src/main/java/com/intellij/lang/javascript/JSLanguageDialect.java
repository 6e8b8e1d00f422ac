package com.intellij.lang.javascript;

import org.jetbrains.annotations.NotNull;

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

  /** Whether code of the other dialect is code of this one too: this is the other or is based on it. */
  public boolean isAtLeast(@NotNull JSLanguageDialect other) {
    return isKindOf(other);
  }

  @Override
  public boolean isCaseSensitive() {
    return true;
  }
}
