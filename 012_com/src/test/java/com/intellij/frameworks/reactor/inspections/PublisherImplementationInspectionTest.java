/*
 * Creates a throwaway module in a temporary directory and writes a Publisher stub and one source
 * holding two classes. It then calls the registered inspection's checkClass directly on the UAST
 * form of each class and checks the descriptors it returns. The module is disposed in finally,
 * even when an assertion fails.
 */
package com.intellij.frameworks.reactor.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.InheritanceUtil;
import host.Launcher;
import host.Registry;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.ToUElementKt;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered Publisher-implementation check over classes of Java text: a class that lists Publisher among its
 * interfaces is reported on its name; one that inherits it only through its superclass is not (it is still an
 * inheritor of Publisher).
 */
class PublisherImplementationInspectionTest {
  @Test
  void classListingPublisherIsReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("publishers", dir);
    try {
      Files.createDirectories(dir.resolve("org/reactivestreams"));
      // The stub sits at its package path so the import in Feeds.java resolves to
      // org.reactivestreams.Publisher.
      Files.writeString(dir.resolve("org/reactivestreams/Publisher.java"), "package org.reactivestreams;\npublic interface Publisher<T> {}\n");
      Path source = Files.writeString(dir.resolve("Feeds.java"), """
        import org.reactivestreams.Publisher;
        class Feed implements Runnable, Publisher<String> { public void run() {} }
        class SubFeed extends Feed {}
        """);
      PsiJavaFile file = (PsiJavaFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // Takes the first registered LocalInspectionTool that is a
      // PublisherImplementationInspection; orElseThrow fails the test when none is registered.
      PublisherImplementationInspection inspection = Registry.<Object>extensions("com.intellij.codeInspection.LocalInspectionTool").stream()
        .filter(PublisherImplementationInspection.class::isInstance).map(PublisherImplementationInspection.class::cast).findFirst().orElseThrow();
      InspectionManager manager = InspectionManager.getInstance(Registry.project());

      // Index 0 is Feed, the first class in the text; the element the first problem sits on has
      // the text Feed.
      ProblemDescriptor[] feed = inspection.checkClass((UClass)ToUElementKt.toUElement(file.getClasses()[0]), manager, false);
      assertEquals("Feed", feed[0].getPsiElement().getText());
      // SubFeed, at index 1, yields null rather than an empty array.
      assertNull(inspection.checkClass((UClass)ToUElementKt.toUElement(file.getClasses()[1]), manager, false));
      // Confirms SubFeed still resolves as a Publisher inheritor, so the null is not caused by an
      // unresolved supertype.
      assertTrue(InheritanceUtil.isInheritor(file.getClasses()[1], "org.reactivestreams.Publisher"));
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
