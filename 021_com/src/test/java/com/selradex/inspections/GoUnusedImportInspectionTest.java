package com.selradex.inspections;

import com.intellij.psi.PsiElement;
import com.selradex.StandInTree;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoStringLiteral;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoUnusedImportInspectionTest {
  static GoFile file;

  static class Path_ extends StandInTree.Element implements GoStringLiteral {
  }

  /** An import spec of the checked file: an optional alias, then the path. */
  static class ImportSpec extends StandInTree.Element implements GoImportSpec {
    @Override
    public PsiElement getIdentifier() {
      return getChildren().length > 1 ? getFirstChild() : null;
    }

    @Override
    public GoStringLiteral getStringLiteral() {
      return (GoStringLiteral)getLastChild();
    }

    @Override
    public GoFile getContainingFile() {
      return file;
    }
  }

  /**
   * The job: an import whose package the file never names is unused; a package named in a qualified name is used, and a
   * blank import is kept for its side effects.
   */
  @Test
  void reportsImportsTheFileNeverNames(@TempDir Path dir) throws Exception {
    InspectionRun run = new InspectionRun(GoUnusedImportInspection.class, dir);
    file = (GoFile)run.file();
    Files.writeString(dir.resolve("checked.go"), "package main\n\nimport (\n\t\"fmt\"\n\t\"os\"\n\t_ \"embed\"\n)\n\n" +
                                                 "func main() {\n\tfmt.Println(\"os\")\n}\n");
    List<String> problems = run.visit(
      new ImportSpec().with(new Path_().with("\"fmt\"")),
      new ImportSpec().with(new Path_().with("\"os\"")),
      new ImportSpec().with("_", " ", new Path_().with("\"embed\""))).problems();
    assertEquals(List.of("\"os\": LIKE_UNUSED_SYMBOL: Unused import <code>os</code>"), problems);
  }

  /** The job on a parsed file: the fix offered on an unused import deletes it. */
  @Test
  void fixDeletesTheUnusedImport(@TempDir Path dir) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) org.junit.jupiter.api.Assertions.assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.writeString(dir.resolve("main.go"), "package main\n\nimport (\n\t\"fmt\"\n\t\"os\"\n)\n\nfunc main() {\n\tfmt.Println()\n}\n");
    GoFile parsed = (GoFile)com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    com.intellij.codeInspection.ProblemDescriptor problem =
      new InspectionRun(GoUnusedImportInspection.class, dir).visit(parsed.getImports().toArray(PsiElement[]::new)).descriptors().get(0);
    problem.getFixes()[0].applyFix(parsed.getProject(), problem);
    assertEquals(List.of("fmt"), parsed.getImports().stream().map(GoImportSpec::getPath).toList());
  }
}
