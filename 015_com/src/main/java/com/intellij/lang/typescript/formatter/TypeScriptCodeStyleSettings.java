/*
 * Registers TypeScript's code style as custom settings of its own, stored under the
 * TypeScriptCodeStyleSettings tag and bound to the TypeScript language. It also offers a lookup of
 * these settings from any element.
 */
package com.intellij.lang.typescript.formatter;

import com.intellij.application.options.CodeStyle;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.jetbrains.annotations.NotNull;

/**
 * TypeScript's own code style values: the fields of {@link JSCodeStyleSettings}, kept under their own tag.
 */
public class TypeScriptCodeStyleSettings extends JSCodeStyleSettings {
  public TypeScriptCodeStyleSettings(CodeStyleSettings container) {
    super("TypeScriptCodeStyleSettings", container);
  }

  @Override
  protected @NotNull Language getLanguage() {
    return JavaScriptSupportLoader.TYPESCRIPT;
  }

  public static @NotNull TypeScriptCodeStyleSettings getTypeScriptSettings(@NotNull PsiElement element) {
    // Reads the code style in force for the element's containing file and takes this class's
    // custom part from it, so the element must belong to a file.
    return CodeStyle.getSettings(element.getContainingFile()).getCustomSettings(TypeScriptCodeStyleSettings.class);
  }
}
