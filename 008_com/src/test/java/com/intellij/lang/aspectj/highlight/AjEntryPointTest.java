/*
 * Checks the registered AjEntryPoint, taken from the dead code extension list, on three kinds of
 * class. An aspect parsed from .aj text counts as an entry point, while a class declared inside it
 * as an inter-type member does not. In a Java file read from disk, the class marked with the
 * AspectJ Aspect annotation counts and the plain class beside it does not. Both tests look up the
 * extension the same way and call isEntryPoint directly.
 */
package com.intellij.lang.aspectj.highlight;

import com.intellij.codeInspection.reference.EntryPoint;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiAspectJFile;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AjEntryPointTest {
  /** The registered entry point counts aspects as used, and not a class without the aspect annotation. */
  @Test
  void aspectsAreEntryPointsAndOtherClassesAreNot() throws Exception {
    Launcher.load();
    // Takes the first extension that is an AjEntryPoint; orElseThrow fails the test if none is
    // registered.
    EntryPoint entryPoint = Registry.<Object>extensions("com.intellij.deadCode").stream().filter(AjEntryPoint.class::isInstance)
      .map(EntryPoint.class::cast).findFirst().orElseThrow();
    // createFileFromText makes a file with no place on disk; assertInstanceOf both checks the type
    // and returns the cast file.
    PsiAspectJFile file = assertInstanceOf(PsiAspectJFile.class, PsiFileFactory.getInstance(Registry.project())
      .createFileFromText("Tracing.aj", AspectJLanguage.INSTANCE, "aspect Tracing {\n  class Service.Counter {}\n}\n"));
    PsiAspect aspect = file.getAspects().get(0);

    assertTrue(entryPoint.isEntryPoint(aspect));
    // The only inter-type declaration, class Service.Counter, must come back as a
    // PsiInterTypeClass, and being a class does not make it an entry point.
    assertFalse(entryPoint.isEntryPoint(assertInstanceOf(PsiInterTypeClass.class, aspect.getInterTypeDeclarations().get(0))));
  }

  /** A class of Java text annotated with @Aspect is an entry point; one without the annotation is not. */
  @Test
  void annotatedClassOfJavaTextIsAnEntryPoint(@TempDir Path dir) throws Exception {
    Launcher.load();
    EntryPoint entryPoint = Registry.<Object>extensions("com.intellij.deadCode").stream().filter(AjEntryPoint.class::isInstance)
      .map(EntryPoint.class::cast).findFirst().orElseThrow();
    // The source is written to disk and found through the local file system, and its PSI is
    // asserted to be a PsiJavaFile.
    Path source = Files.writeString(dir.resolve("Tracing.java"), """
      package app;
      import org.aspectj.lang.annotation.Aspect;
      @Aspect
      public class Tracing {}
      class Plain {}
      """);
    PsiJavaFile file = assertInstanceOf(PsiJavaFile.class,
      PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source)));

    // getClasses keeps source order: index 0 is Tracing, which has @Aspect, and index 1 is Plain.
    assertTrue(entryPoint.isEntryPoint(file.getClasses()[0]));
    assertFalse(entryPoint.isEntryPoint(file.getClasses()[1]));
  }
}
