package com.intellij.lang.typescript.compiler.languageService;

import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptDiagnosticsResponse;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An error of the TypeScript service: its code (-1 for none) and source ("tslint" for the linter) with the place counted from 0; suggestions have the category "hide". */
public class TypeScriptLanguageServiceAnnotationResult extends JSLanguageServiceAnnotationResult {
  public static final String HIDE_CATEGORY = "hide";
  private final int myErrorCode;
  private final String mySource;

  /** An error of the file as a whole. */
  public TypeScriptLanguageServiceAnnotationResult(@NotNull String description, @Nullable String path) {
    this(description, path, "error", 0, 0, 0, 0, -1, null);
  }

  public TypeScriptLanguageServiceAnnotationResult(@NotNull String description, @Nullable String path, @Nullable String category,
                                                   int line, int column, int endLine, int endColumn, int errorCode, @Nullable String source) {
    super(description, null, path, category, line, column, endLine, endColumn);
    myErrorCode = errorCode;
    mySource = source;
  }

  /** The service's diagnostic (lines and offsets from 1) as an error of the file. */
  public static @NotNull TypeScriptLanguageServiceAnnotationResult buildAnnotation(@Nullable String path,
                                                                                   @NotNull TypeScriptDiagnosticsResponse.DiagnosticsResponseDiagnostics error) {
    String category = "suggestion".equals(error.category) ? HIDE_CATEGORY : error.category;
    int line = error.start == null ? 0 : error.start.line - 1;
    int column = error.start == null ? 0 : error.start.offset - 1;
    int endLine = error.end == null ? line : error.end.line - 1;
    int endColumn = error.end == null ? column : error.end.offset - 1;
    return new TypeScriptLanguageServiceAnnotationResult(error.text, path, category, line, column, endLine, endColumn, error.code, error.source);
  }

  public int getErrorCode() {
    return myErrorCode;
  }

  public @Nullable String getSource() {
    return mySource;
  }
}
