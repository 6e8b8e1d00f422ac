/*
 * Loads the plugins and creates a module rooted in a JUnit temp folder. It writes minimal CDI API
 * types, an interface and two bean classes into that module. It then runs, on each bean file, the
 * inspection picked from the registered local inspections and compares the problem descriptions.
 * The module is disposed in finally, so later code sharing Registry.project() does not keep its
 * files. The write helper maps each written source through the local file system and the project's
 * PsiManager to a PsiFile.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.resources.CdiInspectionBundle;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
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

/** The registered @Typed inspection over the module's own Java files: a type the bean class has passes, another is reported. */
class CdiTypedAnnotationInspectionTest {
  @Test
  void typedListsOnlyTheBeansOwnTypes(@TempDir Path dir) throws Exception {
    // Loading comes before every Registry lookup below, which reads the project and extension
    // lists.
    Launcher.load();
    Project project = Registry.project();
    Module module = ModuleManager.getInstance(project).newModule("cdi-typed", dir);
    try {
      // These sources give the module its own javax.enterprise.inject types, so the bean files
      // below resolve @Typed and Instance from the module itself.
      write(dir, "javax/enterprise/inject/Instance.java", "package javax.enterprise.inject; public interface Instance<T> {}");
      write(dir, "javax/enterprise/inject/Typed.java", "package javax.enterprise.inject; public @interface Typed { Class<?>[] value() default {}; }");
      write(dir, "shop/Greeter.java", "package shop; public interface Greeter {}");
      // Selects by class among all extensions of the point; orElseThrow fails the run when no such
      // inspection is registered.
      LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
        .filter(CdiTypedAnnotationInspection.class::isInstance).map(LocalInspectionTool.class::cast).findFirst().orElseThrow();
      // English names Greeter, a type it implements, in @Typed; French names String, which is not
      // among its types.
      PsiFile right = write(dir, "shop/English.java", "package shop; @javax.enterprise.inject.Typed(Greeter.class) public class English implements Greeter {}");
      PsiFile wrong = write(dir, "shop/French.java", "package shop; @javax.enterprise.inject.Typed(String.class) public class French implements Greeter {}");
      // An empty result means the valid @Typed raises no problem.
      assertEquals(List.of(), inspection.processFile(right, InspectionManager.getInstance(project)));
      // Only description templates are compared: exactly one problem, carrying the bundle's
      // incorrect-bean-type text.
      assertEquals(List.of(CdiInspectionBundle.message("CdiTypedAnnotationInspection.incorrect.bean.type")),
                   inspection.processFile(wrong, InspectionManager.getInstance(project)).stream().map(p -> p.getDescriptionTemplate()).toList());
    }
    finally {
      ModuleManager.getInstance(project).disposeModule(module);
    }
  }

  /**
   * Creates the parent folders, writes the text, then turns the written path into a VirtualFile
   * and that into the project's PsiFile.
   */
  private static PsiFile write(Path dir, String path, String text) throws Exception {
    Path file = dir.resolve(path);
    Files.createDirectories(file.getParent());
    return PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(file, text)));
  }
}
