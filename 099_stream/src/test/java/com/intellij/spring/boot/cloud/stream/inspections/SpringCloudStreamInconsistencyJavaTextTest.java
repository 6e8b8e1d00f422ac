/*
 * Writes Spring Boot and Spring Cloud Stream marker sources and an Orders listener class into a
 * temporary directory, makes that directory a module, and runs the registered inconsistency
 * inspection's processFile on the Orders file. Here the PSI and UAST come from the host's own
 * handling of real source text, not from hand-built objects. The module is disposed in a finally
 * block whatever the outcome.
 */
package com.intellij.spring.boot.cloud.stream.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.spring.boot.cloud.stream.SpringCloudStreamBundle;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered inconsistency inspection run over a Java file of a module that holds Spring Boot and Spring Cloud
 * Stream: the file's class is turned into UAST and checked; of its two stream listeners, the one bound by its @Input
 * parameter is fine, the one with neither an input nor an output for its result is reported.
 */
class SpringCloudStreamInconsistencyJavaTextTest {
  @Test
  void listenerWithoutBindingsIsReportedInTheFile(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The two marker types only need to exist under these qualified names, so their bodies are
    // empty.
    write(dir, "org/springframework/boot/SpringApplication.java", "package org.springframework.boot; public class SpringApplication {}");
    write(dir, "org/springframework/cloud/stream/binder/Binder.java", "package org.springframework.cloud.stream.binder; public interface Binder {}");
    // onOrder is bound through @Input("orders") and returns void, so it is expected to pass.
    // handle has no annotated parameter and returns String, which accounts for both expected
    // problems.
    Path source = write(dir, "orders/Orders.java", """
      package orders;
      import org.springframework.cloud.stream.annotation.Input;
      import org.springframework.cloud.stream.annotation.StreamListener;
      public class Orders {
        @StreamListener
        public void onOrder(@Input("orders") String order) {}
        @StreamListener
        public String handle(String order) { return order; }
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("stream-orders", dir);
    try {
      SpringCloudStreamInconsistencyInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(SpringCloudStreamInconsistencyInspection.class::isInstance).map(SpringCloudStreamInconsistencyInspection.class::cast)
        .findFirst().orElseThrow();
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // The assertion expects a fixed order for handle: the missing input destination first, then
      // the missing output on a non-void method.
      List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
      assertEquals(List.of(
        "handle: " + SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.no.input.destination"),
        "handle: " + SpringCloudStreamBundle.message("spring.cloud.stream.inconsistency.inspection.no.output.on.non.void.method")),
        problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * Creates any missing parent folders first, then writes the text and returns the file's path.
   * Files.writeString replaces an existing file's content.
   */
  private static Path write(Path dir, String path, String text) throws Exception {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    return Files.writeString(file, text);
  }
}
