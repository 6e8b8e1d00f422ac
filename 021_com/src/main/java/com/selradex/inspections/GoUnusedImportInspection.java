package com.selradex.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;

import java.util.HashSet;
import java.util.Set;

public class GoUnusedImportInspection extends GoInspectionBase {
  /** Optimizes the file's imports: an import that repeats an earlier one (the same name and path) is deleted. */
  public static final LocalQuickFix OPTIMIZE_QUICK_FIX = new LocalQuickFix() {
    @Override
    public String getFamilyName() {
      return "Optimize imports";
    }

    @Override
    public void applyFix(Project project, ProblemDescriptor descriptor) {
      PsiFile file = descriptor.getPsiElement() == null ? null : descriptor.getPsiElement().getContainingFile();
      if (!(file instanceof GoFile)) return;
      Set<String> seen = new HashSet<>();
      for (GoImportSpec spec : ((GoFile)file).getImports()) {
        String path = spec.getStringLiteral() == null ? "" : spec.getStringLiteral().getText();
        if (!seen.add(spec.getLocalPackageName() + " " + path)) spec.delete();
      }
    }
  };
}
