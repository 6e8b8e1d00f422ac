/*
 * Tests Spring MVC path-variable support through the registered inspection, the path-variable
 * references in mapping URLs, and RenameProcessor runs. The inspection and reference tests parse
 * controllers from strings. The rename tests write sources into a temporary directory, register it
 * as a module and dispose the module in a finally block, then compare the whole file text after
 * the rename. Each test that has Spring annotations first makes a DispatcherServlet class
 * available at its real package. The last test has no Spring code and only checks plain Java
 * renames of a class and a field. visit drives an inspection visitor over every element of a file.
 */
package com.intellij.spring.web.mvc.pathVariables;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.refactoring.rename.RenameProcessor;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MVCPathVariableInspectionTest {
  /** The registered inspection over a controller read from text: only the @PathVariable whose name its mapping lacks is reported. */
  @Test
  void missingPathVariableIsReported() throws Exception {
    Launcher.load();
    // Local inspections are registered under one generic extension point, so the list is typed as
    // Object, filtered to the path-variable inspection and cast.
    MVCPathVariableInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(MVCPathVariableInspection.class::isInstance).map(MVCPathVariableInspection.class::cast).findFirst().orElseThrow();
    PsiFileFactory factory = PsiFileFactory.getInstance(Registry.project());
    // The returned stub file is not kept; only its creation in the project matters to the test.
    factory.createFileFromText("DispatcherServlet.java", JavaFileType.INSTANCE,
      "package org.springframework.web.servlet; public class DispatcherServlet {}");
    PsiFile file = factory.createFileFromText("Pets.java", JavaFileType.INSTANCE, """
      package shop;
      import org.springframework.stereotype.Controller;
      import org.springframework.web.bind.annotation.PathVariable;
      import org.springframework.web.bind.annotation.RequestMapping;
      @Controller
      public class Pets {
        @RequestMapping("/pets/{id}") public String show(@PathVariable String id, @PathVariable String owner) { return "pet"; }
      }""");
    // The holder is created on the fly, matching the true passed to buildVisitor below, and
    // collects problems for this file.
    ProblemsHolder holder = new ProblemsHolder(null, file, true);
    // buildVisitor returns a visitor that handles one element per accept call, so visit feeds it
    // the file and every descendant.
    visit(inspection.buildVisitor(holder, true), file);
    // The template /pets/{id} names only id, so of the two @PathVariable parameters just owner is
    // reported, and its element text is "owner".
    assertEquals(List.of("owner"), holder.getResults().stream().map(p -> p.getPsiElement().getText()).toList());
  }

  /** The registered path-variable references of a mapping's URL resolve to the name that the @PathVariable writes. */
  @Test
  void pathVariableReferenceResolvesToItsWrittenName() throws Exception {
    Launcher.load();
    PsiFileFactory factory = PsiFileFactory.getInstance(Registry.project());
    factory.createFileFromText("DispatcherServlet.java", JavaFileType.INSTANCE,
      "package org.springframework.web.servlet; public class DispatcherServlet {}");
    PsiJavaFile file = (PsiJavaFile)factory.createFileFromText("Owners.java", JavaFileType.INSTANCE, """
      package shop;
      import org.springframework.stereotype.Controller;
      import org.springframework.web.bind.annotation.PathVariable;
      import org.springframework.web.bind.annotation.RequestMapping;
      @Controller
      public class Owners {
        @RequestMapping("/owners/{ownerId}") public String show(@PathVariable("ownerId") String owner) { return "owner"; }
      }""");
    // show is the first and only method of the only class in the file.
    PsiMethod show = file.getClasses()[0].getMethods()[0];
    // annotations()[0] is @RequestMapping, whose bare literal is its value attribute, here
    // "/owners/{ownerId}".
    PsiLiteralExpression url = (PsiLiteralExpression)show.getAnnotations()[0].findAttributeValue("value");
    // The URL literal may carry several references; only the path-variable one is taken, and the
    // test fails if there is none.
    PsiReference reference = Arrays.stream(url.getReferences()).filter(MVCPathVariableReference.class::isInstance).findFirst().orElseThrow();
    // The target is the "ownerId" literal inside @PathVariable("ownerId"), not the parameter
    // owner, because the annotation writes the name explicitly.
    assertEquals(show.getParameterList().getParameters()[0].getAnnotations()[0].findAttributeValue("value"), reference.resolve());
  }

  /** Renaming a @PathVariable parameter writes its {name} in the mapping, its declaration and its use; another method's stay. */
  @Test
  void renamingAPathVariableParameterRenamesItsUses(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The stub is written to disk inside the module root, since these tests read their sources
    // through the file system.
    Files.createDirectories(dir.resolve("org/springframework/web/servlet"));
    Files.writeString(dir.resolve("org/springframework/web/servlet/DispatcherServlet.java"), "package org.springframework.web.servlet; public class DispatcherServlet {}");
    Path source = Files.writeString(dir.resolve("Books.java"), """
      import org.springframework.web.bind.annotation.PathVariable;
      import org.springframework.web.bind.annotation.RequestMapping;
      public class Books {
        @RequestMapping("/{shelf}/books/{isbn}") public String book(@PathVariable String shelf, @PathVariable String isbn) { return find(shelf, isbn); }
        @RequestMapping("/{shelf}") public String all(@PathVariable String shelf) { return "shelf" + shelf; }
        String find(String s, String i) { return s; }
      }""");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("books", dir);
    try {
      PsiJavaFile file = (PsiJavaFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // Renames the first parameter of book, shelf, to rack; the two false flags turn off renaming
      // in comments and in plain text occurrences.
      new RenameProcessor(Registry.project(), file.getClasses()[0].getMethods()[0].getParameterList().getParameters()[0], "rack", false, false).run();
      // book's {shelf} segment, its parameter and its use in the call to find change. all's own
      // {shelf}, its parameter and the string "shelf" stay, since they belong to another method.
      assertEquals("""
        import org.springframework.web.bind.annotation.PathVariable;
        import org.springframework.web.bind.annotation.RequestMapping;
        public class Books {
          @RequestMapping("/{rack}/books/{isbn}") public String book(@PathVariable String rack, @PathVariable String isbn) { return find(rack, isbn); }
          @RequestMapping("/{shelf}") public String all(@PathVariable String shelf) { return "shelf" + shelf; }
          String find(String s, String i) { return s; }
        }""", Files.readString(source));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /** Where @PathVariable writes the name, renaming the parameter leaves the template; a rename from {berth} writes the template and the annotation. */
  @Test
  void renamingANamedPathVariableWritesTemplateAndAnnotationTogether(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.createDirectories(dir.resolve("org/springframework/web/servlet"));
    Files.writeString(dir.resolve("org/springframework/web/servlet/DispatcherServlet.java"), "package org.springframework.web.servlet; public class DispatcherServlet {}");
    Path source = Files.writeString(dir.resolve("Docks.java"), """
      import org.springframework.web.bind.annotation.PathVariable;
      import org.springframework.web.bind.annotation.RequestMapping;
      public class Docks {
        @RequestMapping("/docks/{berth}") public int one(@PathVariable("berth") int b) { return b; }
      }""");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("docks", dir);
    try {
      PsiManager manager = PsiManager.getInstance(Registry.project());
      PsiJavaFile file = (PsiJavaFile)manager.findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // Renames the parameter b to bay; its @PathVariable("berth") gives the name explicitly, so
      // the template and the annotation keep berth.
      new RenameProcessor(Registry.project(), file.getClasses()[0].getMethods()[0].getParameterList().getParameters()[0], "bay", false, false).run();
      // The file is looked up again after the first rename and its new text read from disk.
      // indexOf("/{") finds the slash before {berth}, and +2 lands on the b of berth, where the
      // path-variable reference sits.
      PsiReference berth = manager.findFile(LocalFileSystem.getInstance().findFileByNioFile(source)).findReferenceAt(Files.readString(source).indexOf("/{") + 2);
      // The reference resolves to the name the annotation writes, so renaming that target to pier
      // changes both the {berth} segment and the annotation literal.
      new RenameProcessor(Registry.project(), berth.resolve(), "pier", false, false).run();
      // The file now carries both renames: bay for the parameter and its use, pier in the template
      // and the annotation.
      assertEquals("""
        import org.springframework.web.bind.annotation.PathVariable;
        import org.springframework.web.bind.annotation.RequestMapping;
        public class Docks {
          @RequestMapping("/docks/{pier}") public int one(@PathVariable("pier") int bay) { return bay; }
        }""", Files.readString(source));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /** Renaming a class writes its import in another package, and renaming a field writes its use on this; the parameter stays. */
  @Test
  void renamingAClassAndAFieldRenamesTheirImportAndUseOnThis(@TempDir Path dir) throws Exception {
    Launcher.load();
    // Shelf lives in package lib, so Books in package app needs the import that the class rename
    // must rewrite.
    Path shelf = Files.writeString(Files.createDirectories(dir.resolve("lib")).resolve("Shelf.java"), "package lib; public class Shelf {}");
    Path source = Files.writeString(Files.createDirectories(dir.resolve("app")).resolve("Books.java"), """
      package app;
      import lib.Shelf;
      public class Books {
        Shelf shelf;
        public Books(Shelf shelf) { this.shelf = shelf; }
      }""");
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("shelves", dir);
    try {
      PsiManager manager = PsiManager.getInstance(Registry.project());
      // The class is renamed first; Books is looked up only afterwards so that it is read with the
      // rewritten import and type names.
      new RenameProcessor(Registry.project(), ((PsiJavaFile)manager.findFile(LocalFileSystem.getInstance().findFileByNioFile(shelf))).getClasses()[0], "Rack", false, false).run();
      PsiJavaFile file = (PsiJavaFile)manager.findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // Renames the field shelf; the constructor parameter of the same name is a different element
      // and keeps its name, so only this.shelf changes.
      new RenameProcessor(Registry.project(), file.getClasses()[0].getFields()[0], "rack", false, false).run();
      assertEquals("""
        package app;
        import lib.Rack;
        public class Books {
          Rack rack;
          public Books(Rack shelf) { this.rack = shelf; }
        }""", Files.readString(source));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * Pre-order walk: the element is visited before its children, recursing once per level of the
   * tree.
   */
  private static void visit(PsiElementVisitor visitor, PsiElement element) {
    element.accept(visitor);
    for (PsiElement child : element.getChildren()) visit(visitor, child);
  }
}
