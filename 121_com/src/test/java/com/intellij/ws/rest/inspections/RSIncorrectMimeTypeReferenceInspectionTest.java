/*
 * Creates a module with minimal JAX-RS sources and one resource carrying a valid and an invalid
 * @Produces value. It runs the registered incorrect-MIME-type inspection over that file and
 * compares the texts of the reported elements. The module is disposed at the end whatever the
 * outcome.
 */
package com.intellij.ws.rest.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered incorrect MIME type inspection: a @Produces or @Consumes value that is no MIME type is reported. */
class RSIncorrectMimeTypeReferenceInspectionTest {
  @Test
  void valuesThatAreNoMimeTypeAreReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("rest-mimes", dir);
    try {
      // Only Path and Produces are written, the two annotations the resource imports.
      Files.createDirectories(dir.resolve("javax/ws/rs"));
      Files.writeString(dir.resolve("javax/ws/rs/Path.java"), "package javax.ws.rs;\npublic @interface Path { String value(); }\n");
      Files.writeString(dir.resolve("javax/ws/rs/Produces.java"), "package javax.ws.rs;\npublic @interface Produces { String[] value(); }\n");
      Path source = Files.writeString(dir.resolve("Items.java"), """
        package api;
        import javax.ws.rs.Path;
        import javax.ws.rs.Produces;
        @Path("/shops/{shop}")
        public class Items {
          @Produces("application/json")
          public String find() {
            return "";
          }
          @Produces("json")
          public String list() {
            return "";
          }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // Found among the registered local inspections by its type. The test fails if none is
      // registered.
      RSIncorrectMimeTypeReferenceInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(RSIncorrectMimeTypeReferenceInspection.class::isInstance).map(RSIncorrectMimeTypeReferenceInspection.class::cast).findFirst().orElseThrow();

      // Each problem maps to its element's source text, so a string literal is compared with its
      // quotes.
      List<String> reported = inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream()
        .map(p -> p.getPsiElement().getText()).toList();
      // Only the literal "json", which has no subtype part, is reported. Comparing whole lists
      // also checks that "application/json" gives no problem.
      assertEquals(List.of("\"json\""), reported);
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
