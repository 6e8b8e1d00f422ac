/*
 * Checks the path variable references registered on string literals. A @Path literal gets one
 * reference per template variable, named without any regex part, and a @PathParam literal gets a
 * usage reference that resolves to the same variable element. Each test builds a temporary module
 * with a resource class, finds the parsed literals through PsiTreeUtil and disposes the module in
 * a finally block. Renaming runs through the platform's RenameProcessor and is checked on the file
 * text on disk.
 */
package com.intellij.ws.rest.references;

import com.intellij.microservices.utils.pathVariables.PathVariablePsiElement;
import com.intellij.microservices.utils.pathVariables.PathVariableReference;
import com.intellij.microservices.utils.pathVariables.usageReference.PathVariableUsageReference;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.RenameProcessor;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered path variable references: a "{name: regex}" variable of a @Path is named without its regex, as the @PathParam that binds it. */
class RSPathVariableReferencesTest {
  @Test
  void aVariableWithARegexIsTheOneItsPathParamResolvesTo(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("rest-variables", dir);
    try {
      Files.createDirectories(dir.resolve("javax/ws/rs"));
      Files.writeString(dir.resolve("javax/ws/rs/Path.java"), "package javax.ws.rs;\npublic @interface Path { String value(); }\n");
      Files.writeString(dir.resolve("javax/ws/rs/PathParam.java"), "package javax.ws.rs;\npublic @interface PathParam { String value(); }\n");
      // In the text block, \\\\d+ is written to the file as \\d+, which the Java string literal
      // reads as \d+, so the variable is {id: \d+}.
      Path source = Files.writeString(dir.resolve("Items.java"), """
        package api;
        import javax.ws.rs.Path;
        import javax.ws.rs.PathParam;
        public class Items {
          @Path("/items/{id: \\\\d+}")
          public String find(@PathParam("id") String id) {
            return id;
          }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // findChildrenOfType keeps document order, so index 0 is the @Path value and index 1 the
      // @PathParam value; "return id" holds no literal.
      PsiLiteralExpression[] literals = PsiTreeUtil.findChildrenOfType(file, PsiLiteralExpression.class).toArray(new PsiLiteralExpression[0]);

      // A literal may carry several references, so the one wanted is picked by its class.
      PsiReference variable = Arrays.stream(literals[0].getReferences()).filter(PathVariableReference.class::isInstance).findFirst().orElseThrow();
      assertEquals("id", variable.getCanonicalText());
      PsiReference usage = Arrays.stream(literals[1].getReferences()).filter(PathVariableUsageReference.class::isInstance).findFirst().orElseThrow();
      assertEquals("id", ((PathVariablePsiElement)usage.resolve()).getName());
      // Both sides resolve to one element, which is what ties the parameter to the template
      // variable.
      assertEquals(usage.resolve(), variable.resolve());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /** Renaming a @Path variable writes the @PathParam that binds it; another method's {trip} and a plain "trip" stay. */
  @Test
  void renamingAVariableRenamesItsPathParam(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("rest-trips", dir);
    try {
      Files.createDirectories(dir.resolve("javax/ws/rs"));
      Files.writeString(dir.resolve("javax/ws/rs/Path.java"), "package javax.ws.rs;\npublic @interface Path { String value(); }\n");
      Files.writeString(dir.resolve("javax/ws/rs/PathParam.java"), "package javax.ws.rs;\npublic @interface PathParam { String value(); }\n");
      // Both methods declare {trip}, leg() also returns the plain string "trip", and the Java
      // parameters are named trip too; none of these may change.
      Path source = Files.writeString(dir.resolve("Trips.java"), """
        import javax.ws.rs.Path;
        import javax.ws.rs.PathParam;
        public class Trips {
          @Path("/{trip}/legs/{leg}")
          public String leg(@PathParam("trip") String trip, @PathParam("leg") String leg) { return "trip"; }
          @Path("/{trip}")
          public String one(@PathParam("trip") String trip) { return trip; }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      PsiLiteralExpression path = PsiTreeUtil.findChildrenOfType(file, PsiLiteralExpression.class).iterator().next();
      // The test takes the first RestPathReference to be {trip}, ahead of {leg}, as the expected
      // text confirms.
      PsiReference trip = Arrays.stream(path.getReferences()).filter(RestPathReference.class::isInstance).findFirst().orElseThrow();
      // The rename targets the element the reference resolves to. The two false arguments turn off
      // search in comments and in text occurrences, which keeps the returned "trip" unchanged.
      new RenameProcessor(Registry.project(), trip.resolve(), "journey", false, false).run();
      // Only leg()'s template and its @PathParam change, so one()'s own {trip} counts as a
      // separate variable.
      assertEquals("""
        import javax.ws.rs.Path;
        import javax.ws.rs.PathParam;
        public class Trips {
          @Path("/{journey}/legs/{leg}")
          public String leg(@PathParam("journey") String trip, @PathParam("leg") String leg) { return "trip"; }
          @Path("/{trip}")
          public String one(@PathParam("trip") String trip) { return trip; }
        }
        """, Files.readString(source));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /** A "{name: regex}" variable's reference covers its name in the literal. */
  @Test
  void aVariableWithARegexIsReferencedByItsName(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("rest-regex", dir);
    try {
      // No annotation stubs are written here; the fully qualified @Path is enough for the
      // reference. The braces hold a space before the name.
      Path source = Files.writeString(dir.resolve("Orders.java"), """
        public class Orders {
          @javax.ws.rs.Path("/orders/{ order: [0-9]+}")
          public String one() { return ""; }
        }
        """);
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      PsiLiteralExpression path = PsiTreeUtil.findChildrenOfType(file, PsiLiteralExpression.class).iterator().next();
      PsiReference order = Arrays.stream(path.getReferences()).filter(RestPathReference.class::isInstance).findFirst().orElseThrow();
      // getRangeInElement counts from the start of the literal's text, opening quote included.
      // Substring on getText therefore gives just "order", without the leading space or the ":
      // [0-9]+" part.
      assertEquals("order", order.getRangeInElement().substring(path.getText()));
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
