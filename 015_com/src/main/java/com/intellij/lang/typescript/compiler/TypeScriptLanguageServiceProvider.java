/*
 * Supplies the language service framework with the TypeScript compiler service that is the default
 * for the given project.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.javascript.service.JSLanguageServiceProvider;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Gives the project's TypeScript compiler service to the language service list. */
public class TypeScriptLanguageServiceProvider implements JSLanguageServiceProvider {
  @Override
  public @NotNull List<? extends JSLanguageService> getAllServices(@NotNull Project project) {
    // The list is immutable and holds exactly this one service; List.of accepts no null element.
    return List.of(TypeScriptCompilerService.getDefaultService(project));
  }
}
