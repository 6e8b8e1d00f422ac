package com.intellij.lang.javascript.dialects;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.LanguageSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A JavaScript file under the Flow language level (of its folder, else of the project) is written in the Flow dialect;
 * under the other levels the file keeps its file type's language.
 */
public class JSLanguageLevelSubstitutor extends LanguageSubstitutor {
  @Override
  public @Nullable Language getLanguage(@NotNull VirtualFile file, @NotNull Project project) {
    if (!DialectDetector.JAVASCRIPT_FILE_TYPES.contains(file.getFileType())) return null;
    JSLanguageDialect dialect = DialectDetector.getConfiguredJSVersion(file, project);
    return dialect == JavaScriptSupportLoader.FLOW_JS ? dialect : null;
  }
}
