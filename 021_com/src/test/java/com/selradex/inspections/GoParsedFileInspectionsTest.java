package com.selradex.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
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

/** The registered inspections on a Go file the user wrote, read from the start as the host reads it. */
class GoParsedFileInspectionsTest {
  static final String SOURCE = "package main\n\nimport (\n\t\"fmt\"\n\t\"os\"\n)\n\nfunc twice() int {\n\treturn 1\n}\n\n" +
                               "func twice() int {\n\treturn 2\n}\n\nfunc main() {\n\tx := twice()\n\tswitch x {\n\tcase 1:\n" +
                               "\t\tfmt.Println(\"one\")\n\tcase 2, 1:\n\t}\n}\n";

  static List<String> problems(Class<?> type, PsiFile file) {
    LocalInspectionTool inspection = Registry.<Object>extensions(LocalInspectionTool.class.getName()).stream()
      .filter(type::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
    List<String> result = new ArrayList<>();
    for (ProblemDescriptor problem : inspection.processFile(file, InspectionManager.getInstance(Registry.project()))) {
      result.add(problem.getPsiElement().getText() + ": " + problem.getDescriptionTemplate());
    }
    return result;
  }

  /**
   * The job: the file parses into its tree, and the duplicate-case, unused-import and duplicate-declaration inspections
   * report the case "1" given twice, the import of "os" that nothing uses and the function "twice" declared twice.
   */
  @Test
  void reportsPlantedFaults(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.writeString(dir.resolve("main.go"), SOURCE);
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    assertEquals(List.of("1: Duplicate case '1'", "1: Duplicate case '1'"), problems(GoDuplicateCaseInspection.class, file));
    assertEquals(List.of("\"os\": Unused import <code>os</code>"), problems(GoUnusedImportInspection.class, file));
    assertEquals(List.of("twice: twice redeclared in this package", "twice: twice redeclared in this package"),
                 problems(GoDuplicateInspection.class, file));
  }

  /**
   * The job: operands typed from the file's declarations are checked by their underlying types, and a slice is told
   * from an index: "a.legs += n" on an int field, a send on a chan parameter, a slice of an array variable and an index
   * of a map are fine; a send on an int and a slice of a map are reported.
   */
  @Test
  void checksOperandsByTheirUnderlyingTypes(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.writeString(dir.resolve("feed.go"), """
      package main

      type Animal struct{ legs int }

      func (a *Animal) Grow(n int) { a.legs += n }

      func Feed(ch chan int, n int) int {
      	ch <- 1
      	arr := [3]int{1, 2, 3}
      	m := map[string]int{"a": 1}
      	s := arr[1:2]
      	n <- 2
      	return s[0] + m["a"] + len(m[1:])
      }
      """);
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    assertEquals(List.of("n <- 2: Invalid operation: n <- 2 (send to non-chan type int)"),
                 problems(GoBinaryAndUnaryExpressionTypesCompatibilityInspection.class, file));
    assertEquals(List.of("m: Cannot slice <code>m</code> (type <code>map[string]int</code>)"),
                 problems(GoInvalidIndexOrSliceExpressionInspection.class, file));
  }

  /** The job: a slice of a string compared with a one-character string is a string, no byte. */
  @Test
  void takesSubstringsComparedWithOneCharacterStrings(@TempDir Path dir) throws Exception {
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.writeString(dir.resolve("first.go"), "package main\n\nfunc IsW(s string) bool {\n\treturn s[0:1] == \"w\"\n}\n");
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    assertEquals(List.of(), problems(GoStringAndByteTypeMismatchInspection.class, file));
  }
}
