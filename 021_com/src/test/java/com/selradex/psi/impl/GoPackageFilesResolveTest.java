/*
 * Adds a module named shapes with the temp folder as its directory, writes two files of one
 * package, and checks that names a.go uses resolve into b.go. The registered unresolved-reference
 * inspection is then run over all of a.go, and only the name no file declares may be reported. The
 * module is disposed of in finally, so later tests see the project without it even when an
 * assertion fails.
 */
package com.selradex.psi.impl;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.inspections.unresolved.GoUnresolvedReferenceInspection;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoVarDefinition;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoPackageFilesResolveTest {
  /**
   * The job: in a folder of the project, a name that a.go uses and b.go of the same package declares (an exported
   * function, an unexported variable) resolves to b.go's declaration, and the registered unresolved-reference inspection
   * reports only the name that no file declares.
   */
  @Test
  void resolvesNamesOfPackagesOtherFiles(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Module module = ModuleManager.getInstance(Registry.project()).newModule("shapes", dir);
    try {
      // a.go uses Scale, side and missing but declares none of them; b.go declares the first two.
      Path a = Files.writeString(dir.resolve("a.go"), "package shapes\n\nfunc Area() int {\n\treturn Scale(side) + missing\n}\n");
      Files.writeString(dir.resolve("b.go"), "package shapes\n\nvar side = 2\n\nfunc Scale(n int) int {\n\treturn n * side\n}\n");
      GoFile file = (GoFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(a));

      // Scale is an exported function of b.go, side an unexported variable there; both must
      // resolve across files of the package.
      PsiElement scale = reference(file, "Scale").resolve();
      assertTrue(scale instanceof GoFunctionDeclaration);
      assertEquals("b.go", scale.getContainingFile().getName());
      PsiElement side = reference(file, "side").resolve();
      assertTrue(side instanceof GoVarDefinition);
      assertEquals("b.go", side.getContainingFile().getName());

      LocalInspectionTool inspection = Registry.<Object>extensions(LocalInspectionTool.class.getName()).stream()
        .filter(GoUnresolvedReferenceInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      List<String> unresolved = new ArrayList<>();
      // processFile runs the inspection over the whole file and returns its problems, whose
      // element texts are collected in order.
      for (ProblemDescriptor problem : inspection.processFile(file, InspectionManager.getInstance(Registry.project()))) {
        unresolved.add(problem.getPsiElement().getText());
      }
      // Scale and side resolve, so only missing is left.
      assertEquals(List.of("missing"), unresolved);
    }
    finally {
      ModuleManager.getInstance(Registry.project()).disposeModule(module);
    }
  }

  private static GoReferenceExpression reference(GoFile file, String name) {
    // The first reference with exactly this text in document order; throws if a.go has none.
    return PsiTreeUtil.findChildrenOfType(file, GoReferenceExpression.class).stream().filter(e -> e.getText().equals(name)).findFirst().orElseThrow();
  }
}
