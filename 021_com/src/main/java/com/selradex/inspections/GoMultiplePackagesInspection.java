/*
 * Compares the package name of the visited file with those of the other .go files directly in its
 * folder, loading each through the PSI manager. It reports the package clause when more than one
 * name turns up. A test file's "_test" package may sit beside its package without a report.
 */
package com.selradex.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.TreeSet;

/** Reports a package clause whose name differs from the package of the other Go files in the folder (the "_test" package of a test file goes with its package). */
public class GoMultiplePackagesInspection extends GoInspectionBase {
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
      public void visitPackageClause(GoPackageClause o) {
        GoFile file = o.getContainingFile();
        VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
        VirtualFile folder = virtualFile == null ? null : virtualFile.getParent();
        String own = file == null ? null : file.getPackageName();
        if (folder == null || own == null) return;
        // The set is sorted and holds each name once, so the message lists them in order, such as
        // "main, util".
        TreeSet<String> names = new TreeSet<>();
        names.add(own);
        for (VirtualFile child : folder.getChildren()) {
          // Subfolders, non-Go files and the visited file itself are skipped; only direct children
          // are read.
          if (child.isDirectory() || !child.getName().endsWith(".go") || child.equals(virtualFile)) continue;
          PsiFile other = PsiManager.getInstance(file.getProject()).findFile(child);
          String name = other instanceof GoFile ? ((GoFile)other).getPackageName() : null;
          // Two cases are exempt: another _test.go file in package "p_test" beside package p, and
          // this file's own "p_test" package when it is a _test.go file beside p.
          if (name != null && !name.equals(own)
              && !(name.equals(own + "_test") && child.getName().endsWith("_test.go"))
              && !(own.equals(name + "_test") && virtualFile.getName().endsWith("_test.go"))) names.add(name);
        }
        if (names.size() > 1) {
          holder.registerProblem(o, message("go.inspection.problem.multiple.packages", String.join(", ", names)));
        }
      }
    };
  }
}
