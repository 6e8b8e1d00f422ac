package com.intellij.lang.typescript.tsconfig;

import com.intellij.json.JsonLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

/** The type of TypeScript's config files (tsconfig.json and the like): JSON. */
public final class TypeScriptConfigFileType extends LanguageFileType {
  public static final TypeScriptConfigFileType INSTANCE = new TypeScriptConfigFileType();

  private TypeScriptConfigFileType() {
    super(JsonLanguage.INSTANCE, true);
  }

  @Override
  public @NotNull String getName() {
    return "TypeScript config";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "json";
  }

  /** Whether a file of the name is a TypeScript or JavaScript config: tsconfig.json, tsconfig.*.json, jsconfig.json and the like. */
  public static boolean isTsConfigLike(@NotNull String fileName) {
    return (fileName.startsWith("tsconfig") || fileName.startsWith("jsconfig")) && fileName.endsWith(".json");
  }
}
