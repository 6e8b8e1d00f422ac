package com.selradex.inspections;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.selradex.StandInTree;
import com.selradex.psi.*;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The inspections whose rules read the file that holds the element: its name, package, folder and import path. */
class GoFileRulesInspectionsTest {
  static GoFile file;

  static GoFile goFile(Path path, String text) throws Exception {
    Files.createDirectories(path.getParent());
    Files.writeString(path, text);
    return (GoFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  static class InFile extends StandInTree.Element {
    public GoFile getContainingFile() {
      return file;
    }
  }

  static class PackageClause extends InFile implements GoPackageClause {
  }

  static class Path_ extends InFile implements GoStringLiteral {
  }

  static class ImportSpec extends InFile implements GoImportSpec {
    @Override
    public GoStringLiteral getStringLiteral() {
      return (GoStringLiteral)getLastChild();
    }
  }

  static ImportSpec importOf(String path) {
    return new ImportSpec().with(new Path_().with("\"" + path + "\""));
  }

  /** The job: a package clause whose package differs from another file's in the folder is reported; a test package is not. */
  @Test
  void reportsSeveralPackagesInAFolder(@TempDir Path dir) throws Exception {
    InspectionRun run = new InspectionRun(GoMultiplePackagesInspection.class, dir);
    file = (GoFile)run.file();
    goFile(dir.resolve("main_test.go"), "package main_test\n");
    goFile(dir.resolve("util.go"), "package util\n");
    assertEquals(List.of("package main: GENERIC_ERROR_OR_WARNING: Multiple packages in directory: main, util"),
                 run.visit(new PackageClause().with("package main")).problems());
  }

  /** The job: the import of the file's own package (its path under src) is reported with the fix that deletes it. */
  @Test
  void reportsTheImportOfTheFilesOwnPackage(@TempDir Path dir) throws Exception {
    InspectionRun run = new InspectionRun(GoSelfImportInspection.class, dir);
    file = goFile(dir.resolve("src/example.com/app/main.go"), "package app\n");
    assertEquals(List.of("\"example.com/app\": GENERIC_ERROR_OR_WARNING: Self import is not allowed"),
                 run.visit(importOf("example.com/app"), importOf("example.com/lib")).problems());
  }

  static class Signature extends InFile implements GoSignature {
    @Override
    public GoParameters getParameters() {
      return (GoParameters)getChildren()[0];
    }
  }

  static class Parameters extends InFile implements GoParameters {
    @Override
    public List<GoParameterDeclaration> getParameterDeclarationList() {
      return Arrays.stream(getChildren()).filter(GoParameterDeclaration.class::isInstance).map(GoParameterDeclaration.class::cast).toList();
    }
  }

  static class Declaration extends InFile implements GoParameterDeclaration {
    @Override
    public GoType getType() {
      return (GoType)getLastChild();
    }
  }

  static class Type extends InFile implements GoType {
  }

  static class Function extends InFile implements GoFunctionDeclaration {
    @Override
    public PsiElement getIdentifier() {
      return getChildren()[1];
    }

    @Override
    public String getName() {
      return getIdentifier().getText();
    }

    @Override
    public GoSignature getSignature() {
      return (GoSignature)getChildren()[2];
    }
  }

  static Function function(String name, String parameterType) {
    Parameters parameters = parameterType == null ? new Parameters().with("()")
                                                  : new Parameters().with("(", new Declaration().with("t ", new Type().with(parameterType)), ")");
    return new Function().with("func ", name, new Signature().with(parameters));
  }

  /**
   * The job: in a test file, a test function must take *testing.T and an example nothing; cgo may not be imported there.
   * A name that goes on with a small letter after the prefix is no test.
   */
  @Test
  void reportsWrongTestSignaturesAndCgoInTests(@TempDir Path dir) throws Exception {
    InspectionRun signatures = new InspectionRun(GoTestSignaturesInspection.class, dir);
    InspectionRun cgo = new InspectionRun(GoCgoInTestInspection.class, dir);
    file = goFile(dir.resolve("main_test.go"), "package main\n");
    assertEquals(List.of("TestSum: GENERIC_ERROR_OR_WARNING: Wrong test signature of <code>TestSum</code>",
                         "ExampleSum: GENERIC_ERROR_OR_WARNING: Wrong example signature of <code>ExampleSum</code>"),
                 signatures.visit(function("TestSum", "int"), function("TestMax", "*testing.T"), function("Testable", "int"),
                                  function("ExampleSum", "int"), function("Example", null)).problems());
    assertEquals(List.of("\"C\": GENERIC_ERROR_OR_WARNING: Use of cgo in test <code>main_test.go</code> not supported"),
                 cgo.visit(importOf("C"), importOf("fmt")).problems());
  }

  /** The job: TestMain taking *testing.M, the entry point of a package's tests, has the right signature. */
  @Test
  void takesTestMain(@TempDir Path dir) throws Exception {
    file = goFile(dir.resolve("main_test.go"), "package main\n");
    assertEquals(List.of(), new InspectionRun(GoTestSignaturesInspection.class, dir).visit(function("TestMain", "*testing.M")).problems());
  }
}
