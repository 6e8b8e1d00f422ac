package com.intellij.lang.typescript.compiler.languageService;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** What other plug-ins add to the TypeScript service: files that act as configs, and whether a fix's result is reformatted. */
public interface TypeScriptServiceExtension {
  ExtensionPointName<TypeScriptServiceExtension> EP_NAME = ExtensionPointName.create("JavaScript.TypeScript.serviceExtension");

  /** Files whose unsaved changes are saved before the file is highlighted, as configs' are. */
  default @NotNull Set<VirtualFile> getConfigFilesToWatch(@NotNull PsiFile file) {
    return Set.of();
  }

  default boolean shouldReformatAfterFix(@NotNull TypeScriptLanguageServiceAnnotationResult result) {
    return true;
  }
}
