/*
 * Writes minimal Path, QueryParam and DefaultValue sources and a resource into a new module. The
 * resource has one annotated field and four annotated method parameters, each with a default
 * value. It runs the registered wrong-default-value inspection and compares the reported literal
 * texts in order. The module is disposed in the finally block.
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

/** The registered wrong-default-value inspection: a @DefaultValue that its primitive parameter or field cannot take is reported. */
class RestWrongDefaultValueInspectionTest {
  @Test
  void defaultValuesThatDoNotConvertAreReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("rest-defaults", dir);
    try {
      Files.createDirectories(dir.resolve("javax/ws/rs"));
      Files.writeString(dir.resolve("javax/ws/rs/Path.java"), "package javax.ws.rs;\npublic @interface Path { String value(); }\n");
      Files.writeString(dir.resolve("javax/ws/rs/QueryParam.java"), "package javax.ws.rs;\npublic @interface QueryParam { String value(); }\n");
      // DefaultValue is the annotation whose string the inspection checks against its target's
      // type.
      Files.writeString(dir.resolve("javax/ws/rs/DefaultValue.java"), "package javax.ws.rs;\npublic @interface DefaultValue { String value(); }\n");
      Path source = Files.writeString(dir.resolve("Items.java"), """
        package api;
        import javax.ws.rs.DefaultValue;
        import javax.ws.rs.Path;
        import javax.ws.rs.QueryParam;
        @Path("/items")
        public class Items {
          @QueryParam("limit") @DefaultValue("ten") int limit;
          public String find(@QueryParam("n") @DefaultValue("5") int n, @QueryParam("b") @DefaultValue("128") byte b,
                             @QueryParam("f") @DefaultValue("yes") boolean f, @QueryParam("s") @DefaultValue("x") String s) {
            return s;
          }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      RestWrongDefaultValueInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(RestWrongDefaultValueInspection.class::isInstance).map(RestWrongDefaultValueInspection.class::cast).findFirst().orElseThrow();

      // Each problem maps to the literal's source text, quotes included.
      List<String> reported = inspection.processFile(file, InspectionManager.getInstance(Registry.project())).stream()
        .map(p -> p.getPsiElement().getText()).toList();
      // "128" is past byte's maximum of 127, "yes" is neither true nor false, and "ten" is not an
      // int. "5" fits int and String takes any text. The field's report comes after the method's,
      // after the parameters.
      assertEquals(List.of("\"128\"", "\"yes\"", "\"ten\""), reported);
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
