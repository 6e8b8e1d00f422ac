/*
 * Writes minimal Path and GET sources and two resources into a new module. One resource has a
 * public @GET method and the other a package-private one. It runs the registered resource-method
 * inspection over each file and gathers the texts of all reported elements into one list. The
 * module is disposed in the finally block.
 */
package com.intellij.ws.rest.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The registered resource-method inspection over resources of Java text: the class with a public @GET method is fine
 * (its HTTP methods come from the JAM service's members of the class); the one whose only @GET method is not public is
 * reported at its name, and that method at its own.
 */
class RestResourceMethodInspectionTest {
  @Test
  void resourceWithoutPublicMethodsIsReported(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("rest-methods", dir);
    try {
      Files.createDirectories(dir.resolve("javax/ws/rs"));
      Files.writeString(dir.resolve("javax/ws/rs/Path.java"), "package javax.ws.rs;\npublic @interface Path { String value(); }\n");
      Files.writeString(dir.resolve("javax/ws/rs/GET.java"), "package javax.ws.rs;\npublic @interface GET {}\n");
      // The two resources differ only in their path and in whether list is public.
      List<Path> sources = List.of(
        Files.writeString(dir.resolve("Orders.java"), """
          package api;
          import javax.ws.rs.GET;
          import javax.ws.rs.Path;
          @Path("/orders")
          public class Orders {
            @GET public String list() { return ""; }
          }
          """),
        Files.writeString(dir.resolve("Stock.java"), """
          package api;
          import javax.ws.rs.GET;
          import javax.ws.rs.Path;
          @Path("/stock")
          public class Stock {
            @GET String list() { return ""; }
          }
          """));
      RestResourceMethodInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(RestResourceMethodInspection.class::isInstance).map(RestResourceMethodInspection.class::cast).findFirst().orElseThrow();
      List<String> reported = new ArrayList<>();
      // Files are inspected in list order, so reports from Orders would come first. The list ends
      // up holding only Stock's two reports.
      for (Path source : sources) {
        inspection.processFile(PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source)),
                               InspectionManager.getInstance(Registry.project())).forEach(p -> reported.add(p.getPsiElement().getText()));
      }
      // Stock is reported at its class name and its non-public list at the method name. Orders
      // gives no problem.
      assertEquals(List.of("Stock", "list"), reported);
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
