package com.intellij.lang.typescript.compiler.languageService;

import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptSymbolDisplayPart;
import org.jetbrains.annotations.NotNull;

/** Reads the language service's display parts (a symbol's shown text, piece by piece). */
public final class TypeScriptLanguageServiceResponseParser {
  private TypeScriptLanguageServiceResponseParser() {
  }

  /** Whether the index lies outside the parts (-1 means "not found"). */
  public static boolean isInvalidPlace(TypeScriptSymbolDisplayPart @NotNull [] parts, int index) {
    return index < 0 || index >= parts.length;
  }

  /** The index just after the first part from {@code start} whose text is the symbol outside any brackets, or -1. */
  public static int waitSymbolWithoutBrace(TypeScriptSymbolDisplayPart @NotNull [] parts, int start, char symbol) {
    int depth = 0;
    for (int i = Math.max(start, 0); i < parts.length; i++) {
      String text = parts[i].text;
      if (text == null || !"punctuation".equals(parts[i].kind) && !"operator".equals(parts[i].kind)) continue;
      if (depth == 0 && text.equals(String.valueOf(symbol))) return i + 1;
      if (text.equals("(") || text.equals("[") || text.equals("{") || text.equals("<")) depth++;
      else if ((text.equals(")") || text.equals("]") || text.equals("}") || text.equals(">")) && depth > 0) depth--;
    }
    return -1;
  }

  /** The text of the parts from the index on, trimmed. */
  public static @NotNull String readRestText(TypeScriptSymbolDisplayPart @NotNull [] parts, int start) {
    StringBuilder builder = new StringBuilder();
    for (int i = Math.max(start, 0); i < parts.length; i++) appendText(builder, parts[i]);
    return builder.toString().trim();
  }

  public static void appendText(@NotNull StringBuilder builder, @NotNull TypeScriptSymbolDisplayPart part) {
    if (part.text != null) builder.append(part.text);
  }
}
