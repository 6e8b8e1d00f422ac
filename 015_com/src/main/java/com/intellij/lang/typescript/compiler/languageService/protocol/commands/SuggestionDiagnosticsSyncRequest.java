package com.intellij.lang.typescript.compiler.languageService.protocol.commands;

import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;
import com.intellij.lang.javascript.service.protocol.LocalFilePath;

/** The suggestion diagnostics of a file, in its project (a config of a non-standard name, or null). */
public class SuggestionDiagnosticsSyncRequest extends TypeScriptCommandWithArguments<TypeScriptFileWithConfigArgs>
  implements JSLanguageServiceCacheableCommand {
  public SuggestionDiagnosticsSyncRequest(String path, String projectPath) {
    super("suggestionDiagnosticsSync", new TypeScriptFileWithConfigArgs());
    arguments.file = LocalFilePath.create(path);
    arguments.projectFileName = projectPath == null ? null : LocalFilePath.create(projectPath);
  }
}
