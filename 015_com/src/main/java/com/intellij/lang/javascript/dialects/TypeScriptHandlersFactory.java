package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.typescript.formatter.TypeScriptCodeStyleSettings;

import org.jetbrains.annotations.NotNull;

/**
 * TypeScript's editing handlers: its code keeps its own code style values, those its settings page shows.
 */
public class TypeScriptHandlersFactory extends JSHandlersFactory {
  @Override
  public @NotNull Class<? extends JSCodeStyleSettings> getCodeStyleSettingsClass() {
    return TypeScriptCodeStyleSettings.class;
  }

  @Override
  public @NotNull com.intellij.lang.javascript.completion.JSCompletionKeywordsContributor newCompletionKeywordsContributor() {
    return new com.intellij.lang.typescript.completion.TypeScriptCompletionKeywordsContributor();
  }
}
