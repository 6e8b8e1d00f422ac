/*
 * Checks that the registered unresolved path parameter inspection reports only a @PathParam naming
 * no variable of the class-level or method-level @Path template. Stub javax.ws.rs annotations and
 * a resource go into a temporary module, and the inspection is taken from the registered local
 * inspections and run on the parsed file.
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

/** The registered unresolved path parameter inspection: a @PathParam naming no variable of the @Path templates around it is reported. */
class UnresolvedRestParamInspectionTest {
  @Test
  void pathParamsWithoutATemplateVariableAreReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("rest-params", dir);
    try {
      Files.createDirectories(dir.resolve("javax/ws/rs"));
      Files.writeString(dir.resolve("javax/ws/rs/Path.java"), "package javax.ws.rs;\npublic @interface Path { String value(); }\n");
      Files.writeString(dir.resolve("javax/ws/rs/PathParam.java"), "package javax.ws.rs;\npublic @interface PathParam { String value(); }\n");
      // The class template declares {shop} and the method template {id}, so "shop" resolves only
      // through the enclosing class and "ident" is the one name without a variable.
      Path source = Files.writeString(dir.resolve("Items.java"), """
        package api;
        import javax.ws.rs.Path;
        import javax.ws.rs.PathParam;
        @Path("/shops/{shop}")
        public class Items {
          @Path("/items/{id}")
          public String find(@PathParam("shop") String shop, @PathParam("id") String id, @PathParam("ident") String ident) {
            return id;
          }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // The instance comes from the registered extensions rather than a constructor, so
      // orElseThrow also fails the test when the inspection is not registered.
      UnresolvedRestParamInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(UnresolvedRestParamInspection.class::isInstance).map(UnresolvedRestParamInspection.class::cast).findFirst().orElseThrow();

      // Each problem is reduced to its element's text, which is the string literal with its
      // quotes.
      List<String> reported = inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream()
        .map(p -> p.getPsiElement().getText()).toList();
      assertEquals(List.of("\"ident\""), reported);
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
