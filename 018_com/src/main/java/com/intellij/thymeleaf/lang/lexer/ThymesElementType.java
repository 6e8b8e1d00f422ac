package com.intellij.thymeleaf.lang.lexer;

import com.intellij.psi.tree.IElementType;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;

import org.jetbrains.annotations.NotNull;

/** A node or token type of the Thymeleaf expression language. */
public class ThymesElementType extends IElementType {
  public ThymesElementType(@NotNull String debugName) {
    super(debugName, ThymeleafLanguage.EXPRESSIONS);
  }
}
