/*
 * Tests AjPsiAugmentProvider, found among the registered psiAugmentProvider extensions. Each test
 * writes Java and aspect sources into a new module over a temporary folder and asks which fields
 * and methods the provider adds to a class. Each test disposes its module in a finally block. The
 * second test compares methods by their lists of parameter types, which params builds.
 */
package com.intellij.lang.aspectj.augment;

import com.intellij.lang.aspectj.psi.PsiInterTypeField;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;

import host.Launcher;
import host.Registry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class AjPsiAugmentProviderTest {
  /** An aspect file of the module adds its inter-type field and method to the class of its package that they target. */
  @Test
  void interTypeMembersAugmentTheirTargetClass(@TempDir Path dir) throws Exception {
    Launcher.load();
    // Picks the provider by its type among all extensions; orElseThrow fails the test if it is not
    // registered.
    AjPsiAugmentProvider provider = Registry.<Object>extensions("com.intellij.lang.psiAugmentProvider").stream()
      .filter(AjPsiAugmentProvider.class::isInstance).map(AjPsiAugmentProvider.class::cast).findFirst().orElseThrow();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    // The module is rooted at the temporary folder, so the sources written under it belong to it.
    Module module = modules.newModule("shop", dir);
    try {
      Files.createDirectories(dir.resolve("shop"));
      Path source = Files.writeString(dir.resolve("shop/Service.java"), "package shop;\npublic class Service {}\n");
      Files.writeString(dir.resolve("shop/Counting.aj"),
                        "package shop;\npublic aspect Counting {\n  int Service.count = 0;\n  void Service.reset() { count = 0; }\n}\n");
      PsiClass service = assertInstanceOf(PsiJavaFile.class,
        PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source))).getClasses()[0];

      // Fields and methods are asked for separately, and each list holds only that kind, so there
      // is one entry in each.
      List<PsiField> fields = provider.getAugments(service, PsiField.class);
      List<PsiMethod> methods = provider.getAugments(service, PsiMethod.class);
      assertEquals(1, fields.size());
      assertEquals("count", assertInstanceOf(PsiInterTypeField.class, fields.get(0)).getName());
      assertEquals(1, methods.size());
      assertEquals("reset", assertInstanceOf(PsiInterTypeMethod.class, methods.get(0)).getName());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /**
   * An interface's inter-type methods reach a class implementing the interface once, and not a class that declares its own of the same
   * parameter types (an array's too); an overload still reaches it.
   */
  @Test
  void interfaceMethodSkipsAClassDeclaringIt(@TempDir Path dir) throws Exception {
    Launcher.load();
    AjPsiAugmentProvider provider = Registry.<Object>extensions("com.intellij.lang.psiAugmentProvider").stream()
      .filter(AjPsiAugmentProvider.class::isInstance).map(AjPsiAugmentProvider.class::cast).findFirst().orElseThrow();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("books", dir);
    try {
      Path books = Files.createDirectories(dir.resolve("books"));
      Files.writeString(books.resolve("Audited.java"), "package books;\npublic interface Audited {}\n");
      Path ledger = Files.writeString(books.resolve("Ledger.java"),
                                      "package books;\npublic class Ledger implements Audited {\n  public String audit() { return \"\"; }\n  void audit(String[] a) {}\n}\n");
      // Account declares nothing, so all three inter-type methods should reach it.
      Path account = Files.writeString(books.resolve("Account.java"), "package books;\npublic class Account implements Audited {}\n");
      Files.writeString(books.resolve("Auditing.aj"),
                        "package books;\npublic aspect Auditing {\n  public String Audited.audit() { return \"\"; }\n"
                        + "  public String Audited.audit(String who) { return who; }\n  public void Audited.audit(String[] a) {}\n}\n");
      // audit() and audit(String[]) are skipped because Ledger declares the same parameter types,
      // the array type included, which leaves audit(String).
      assertEquals(List.of("java.lang.String"), params(provider.getAugments(javaClass(ledger), PsiMethod.class)));
      // Each method appears once, in the aspect's declaration order; the method without parameters
      // shows as an empty string.
      assertEquals(List.of("", "java.lang.String", "java.lang.String[]"), params(provider.getAugments(javaClass(account), PsiMethod.class)));
    }
    finally {
      // Disposing the module in finally removes it even when an assertion fails, so other tests do
      // not see it.
      modules.disposeModule(module);
    }
  }

  /**
   * Turns each method into the canonical names of its parameter types joined by commas. For
   * example audit(String who) becomes "java.lang.String" and audit() becomes "".
   */
  private static List<String> params(List<PsiMethod> methods) {
    return methods.stream()
      .map(m -> String.join(",", Arrays.stream(m.getParameterList().getParameters()).map(p -> p.getType().getCanonicalText()).toList())).toList();
  }

  /**
   * Takes the first class of the parsed Java file; each source written here declares one class.
   */
  private static PsiClass javaClass(Path source) {
    return assertInstanceOf(PsiJavaFile.class,
      PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source))).getClasses()[0];
  }
}
