/*
 * Reports the import of "C" in a test file. The visitor looks at each import spec, takes its file
 * and asks GoTestFinder whether that file is a test file. It registers a problem on the import
 * spec itself.
 */
package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;
import com.selradex.execution.testing.GoTestFinder;

/** Reports the import of "C" (cgo) in a test file, which go test does not build. */
public class GoCgoInTestInspection extends GoInspectionBase {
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
        // The test-file check needs a virtual file, so a file with none, such as one held only in
        // memory, is never reported.
        if (o.isCImport() && file != null && file.getVirtualFile() != null && GoTestFinder.isTestFile(file.getVirtualFile())) {
          // The message names the file, formatted by code().
          holder.registerProblem(o, message("go.inspection.problem.cgo.in.test", code(file.getName())));
        }
      }
    };
  }
}
