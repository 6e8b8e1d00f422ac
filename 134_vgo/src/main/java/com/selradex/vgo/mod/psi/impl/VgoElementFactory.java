/*
 * Builds PSI fragments by parsing throwaway text in the module language and pulling out the wanted
 * element.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoElementFactory {
  private VgoElementFactory() {}

  @Nullable
  public static VgoModuleSpec createModuleSpec(@NotNull Project project, @NonNls @NotNull String dependencyText) {
    // Places the text as a line inside a replace block after a module header, so the parser reads
    // it as a module spec. findChildOfType returns the first spec in depth-first order, or null if
    // none parsed.
    PsiFile file = createFileFromText(project, "module name\nreplace (\n" + dependencyText + "\n)");
    return PsiTreeUtil.findChildOfType(file, VgoModuleSpec.class);
  }

  @NotNull
  private static PsiFile createFileFromText(@NotNull Project project, @NonNls @NotNull String text) {
    // The go.mod name applies only to the in-memory file; the language argument picks the parser.
    return PsiFileFactory.getInstance(project).createFileFromText("go.mod", VgoLanguage.INSTANCE, text);
  }
}
