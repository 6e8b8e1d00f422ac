/*
 * Checks two TypeScript declarations that carry a name. An export-as-namespace line in a .d.ts
 * file gets the qualified name Lib, and its modules are exactly that file. A named type argument
 * Box<T = string> resolves by name to interface Box's type parameter T. Both tests read real
 * temporary files through the local file system, after a single load check run before them.
 */
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptNamedDeclarationsTest {
  /**
   * Runs once before both tests; any report whose failed collection is not empty stops the class
   * with that report's text.
   */
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * Each call makes a fresh temporary directory, so two calls with the same name never overwrite
   * each other. The PSI file comes from the project's PsiManager for the virtual file at that
   * path.
   */
  private static PsiFile file(String name, String text) throws Exception {
    Path path = Files.createTempDirectory("ts").resolve(name);
    Files.writeString(path, text);
    return PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  /** The job: `export as namespace Lib` declares the global name Lib, standing for its file's module. */
  @Test
  void exportAsNamespaceDeclaresTheName() throws Exception {
    PsiFile file = file("lib.d.ts", "export declare function f(): void;\nexport as namespace Lib;\n");
    TypeScriptGlobalModuleExportDeclaration declaration = PsiTreeUtil.findChildOfType(file, TypeScriptGlobalModuleExportDeclaration.class);
    assertEquals("Lib", declaration.getQualifiedName());
    // getModules holds just the declaring file, so the global name Lib stands for lib.d.ts itself.
    assertEquals(List.of(file), List.copyOf(declaration.getModules()));
  }

  /** The job: a type argument given by name resolves to the generic declaration's type parameter of that name. */
  @Test
  void namedTypeArgumentResolvesToItsParameter() throws Exception {
    PsiFile file = file("a.ts", "interface Box<K, T> { v: T }\nlet b: Box<T = string>;\n");
    TypeScriptNamedGenericArgumentType argument = PsiTreeUtil.findChildOfType(file, TypeScriptNamedGenericArgumentType.class);
    assertEquals("T", argument.getGenericName());
    // Box declares K before T, so landing on T shows the argument resolves by its name and not by
    // its position.
    PsiElement parameter = argument.resolve();
    assertInstanceOf(TypeScriptTypeParameter.class, parameter);
    assertEquals("T", parameter.getText());
  }
}
