/*
 * Compares each import spec with the import path of the file that holds it and flags an import of
 * that same path, offering the fix that deletes the import. The package name is read first so that
 * files of a package ending in "_test" are skipped before the import path is looked up.
 */
package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;
import com.selradex.quickfix.GoDeleteImportQuickFix;

/** Reports the import of the package of the file itself; an external test package ("x_test") may import the package it tests. */
public class GoSelfImportInspection extends GoInspectionBase {
  @Override
  protected GoVisitor buildGoVisitor(GoProblemsHolder holder, LocalInspectionToolSession session) {
    return newVisitor(holder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  public static GoVisitor newVisitor(GoProblemsHolder holder) {
    return new GoVisitor() {
      @Override
      public void visitImportSpec(GoImportSpec o) {
        GoFile file = o.getContainingFile();
        String packageName = file == null ? null : file.getPackageName();
        // A missing file also leaves packageName null, so the return here keeps file non-null for
        // the next line.
        if (packageName == null || packageName.endsWith("_test")) return;
        String importPath = file.getImportPath(false);
        // An empty or unknown import path never matches, so a file with no resolvable path is not
        // flagged.
        if (importPath != null && !importPath.isEmpty() && importPath.equals(o.getPath())) {
          holder.registerProblem(o, message("go.inspection.problem.self.import"), new GoDeleteImportQuickFix());
        }
      }
    };
  }
}
