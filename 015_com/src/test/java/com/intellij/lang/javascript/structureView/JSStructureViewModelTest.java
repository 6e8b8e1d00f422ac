package com.intellij.lang.javascript.structureView;

import com.intellij.ide.structureView.StructureViewExtension;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.typescript.structureView.TypeScriptStructureViewElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSStructureViewModelTest {
  private static List<String> texts(TreeElement[] elements) {
    return Arrays.stream(elements).map(e -> e.getPresentation().getPresentableText()).toList();
  }

  /** The job: the structure of a script lists its classes, functions and variables, a class its members and a function its
   * local function variables, but not a method's plain locals. */
  @Test
  void structureListsTheDeclarations() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    assertTrue(host.Registry.extensions(StructureViewExtension.class.getName()).stream()
                 .anyMatch(com.intellij.javascript.JSStructureViewExtension.class::isInstance));
    JSFile file = (JSFile)PsiFileFactory.getInstance(host.Registry.project()).createFileFromText(
      "a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6,
      "class Greeter {\n  greet(to) { let local = 1; return to; }\n}\nfunction run(a, b) { var helper = function() {}; }\nvar count = 1;\n");

    JSStructureViewModel model = new JSStructureViewModel(file, null);
    TreeElement[] top = model.getRoot().getChildren();
    assertEquals(List.of("Greeter", "run(a, b)", "count"), texts(top));
    assertEquals(List.of("greet(to)"), texts(top[0].getChildren()));
    assertEquals(List.of("helper"), texts(top[1].getChildren()));
    assertEquals(List.of(), texts(top[0].getChildren()[0].getChildren()));
  }

  /** The registered factory builds the structure of a TypeScript file on disk. */
  @Test
  void theRegisteredFactoryBuildsTheStructureOfAFileOnDisk(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
    host.Launcher.load();
    java.nio.file.Path path = java.nio.file.Files.writeString(dir.resolve("a.ts"), "class Greeter {\n  greet(to: string) { return to; }\n}\n");
    com.intellij.psi.PsiFile file = com.intellij.psi.PsiManager.getInstance(host.Registry.project())
      .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(path));
    com.intellij.lang.PsiStructureViewFactory factory = host.Registry.<Object>extensions("com.intellij.lang.psiStructureViewFactory").stream()
      .filter(JSStructureViewBuilderFactory.class::isInstance).map(com.intellij.lang.PsiStructureViewFactory.class::cast).findFirst().orElseThrow();
    TreeElement root = ((com.intellij.ide.structureView.TreeBasedStructureViewBuilder)factory.getStructureViewBuilder(file))
      .createStructureViewModel(null).getRoot();
    assertEquals(List.of("Greeter"), texts(root.getChildren()));
    assertEquals(List.of("greet(to: string)"), texts(root.getChildren()[0].getChildren()));
  }

  /** A file with assignments to properties, at the top and in a constructor, has its structure (their definitions are read through the stub-based assignment). */
  @Test
  void structureOfAssignments() throws Exception {
    host.Launcher.load();
    JSFile file = (JSFile)PsiFileFactory.getInstance(host.Registry.project()).createFileFromText(
      "a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6, "var cfg = {};\ncfg.port = 80;\nclass User {\n  constructor(id) { this.id = id; }\n}\n");
    TreeElement[] top = new JSStructureViewModel(file, null).getRoot().getChildren();
    assertEquals(List.of(List.of("cfg", "User"), List.of("constructor(id)")), List.of(texts(top), texts(top[1].getChildren())));
    assertDoesNotThrow(() -> top[1].getChildren()[0].getChildren());
  }

  /** Definitions by assignment are listed by the names they define: a prototype's method and a member set on this under their
   * constructor function, an exported function under exports, a property under its object. */
  @Test
  void definitionsListedByName() throws Exception {
    host.Launcher.load();
    JSFile file = (JSFile)PsiFileFactory.getInstance(host.Registry.project()).createFileFromText(
      "a.js", JavaScriptSupportLoader.ECMA_SCRIPT_6, "function Bus(id) { this.id = id; }\nBus.prototype.board = function (n) {};\n" +
                                                     "exports.make = function () {};\nvar cfg = {};\ncfg.port = 80;\n");
    TreeElement[] top = new JSStructureViewModel(file, null).getRoot().getChildren();
    assertEquals(List.of("exports", "Bus(id)", "cfg"), texts(top));
    assertEquals(List.of(List.of("make"), List.of("id", "board"), List.of("port")),
                 Arrays.stream(top).map(e -> texts(e.getChildren())).toList());
  }

  /** A TypeScript class shows as inherited the members of the class it extends. */
  @Test
  void inheritedMembersOfATypeScriptClass() throws Exception {
    host.Launcher.load();
    JSFile file = (JSFile)PsiFileFactory.getInstance(host.Registry.project()).createFileFromText(
      "a.ts", JavaScriptSupportLoader.TYPESCRIPT, "class Base {\n  greet() {}\n}\nclass Greeter extends Base {\n  run() {}\n}\n");
    JSClass greeter = PsiTreeUtil.getChildrenOfTypeAsList(file, JSClass.class).get(1);
    assertEquals(List.of("greet()"), texts(new TypeScriptStructureViewElement(greeter).getInherited().toArray(TreeElement[]::new)));
  }
}
