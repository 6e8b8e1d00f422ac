/*
 * Writes minimal Path and QueryParam sources and one resource method with five query parameters
 * into a new module. It runs the registered parameter type inspection over the file and compares
 * the texts of the reported elements. The module is disposed in the finally block.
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

/**
 * The registered JAX-RS parameter type inspection over a resource of Java text in a module with the REST annotations:
 * String (the JDK's, with its String constructor), int and List of Integer parameters pass; a raw List and an Object do not.
 */
class RestParamTypeInspectionTest {
  @Test
  void parametersWithoutAStringConversionAreReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("rest", dir);
    try {
      Files.createDirectories(dir.resolve("javax/ws/rs"));
      Files.writeString(dir.resolve("javax/ws/rs/Path.java"), "package javax.ws.rs;\npublic @interface Path { String value(); }\n");
      // QueryParam is the annotation on every parameter, so each one is inspected.
      Files.writeString(dir.resolve("javax/ws/rs/QueryParam.java"), "package javax.ws.rs;\npublic @interface QueryParam { String value(); }\n");
      Path source = Files.writeString(dir.resolve("Items.java"), """
        package api;
        import javax.ws.rs.Path;
        import javax.ws.rs.QueryParam;
        import java.util.List;
        @Path("/items")
        public class Items {
          public String find(@QueryParam("q") String q, @QueryParam("n") int n, @QueryParam("ids") List<Integer> ids,
                             @QueryParam("raw") List raw, @QueryParam("o") Object o) {
            return q;
          }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      RestParamTypeInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(RestParamTypeInspection.class::isInstance).map(RestParamTypeInspection.class::cast).findFirst().orElseThrow();

      // Each problem maps to its element's text, which for these reports is the parameter's name.
      List<String> reported = inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream()
        .map(p -> p.getPsiElement().getText()).toList();
      // Reports follow parameter order. String, int and List<Integer> pass, so only raw and o
      // remain, in that order.
      assertEquals(List.of("raw", "o"), reported);
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
