package com.intellij.lang.typescript.psi.impl;

import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptEntityNameImplTest {
  private static PsiFile parse(String text) throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path file = Files.writeString(Files.createTempDirectory("tsns").resolve("a.ts"), text);
    return PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(file));
  }

  /** The job: {@code A.B} of an import-equals statement resolves through the namespace {@code A} to its module {@code B}. */
  @Test
  void entityNameResolvesThroughItsNamespace() throws Exception {
    PsiFile file = parse("namespace A.B { export class C {} }\nimport x = A.B;\nimport y = A.Q;\n");
    List<TypeScriptEntityName> names = PsiTreeUtil.getChildrenOfTypeAsList(file, com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement.class)
      .stream().map(s -> s.getInternalModuleReference()).toList();
    PsiElement b = names.get(0).resolve();
    assertTrue(b instanceof TypeScriptModule && !(b instanceof TypeScriptImplicitModule), String.valueOf(b));
    assertEquals("A.B", ((TypeScriptModule)b).getQualifiedName());
    assertTrue(names.get(0).getQualifier().resolve() instanceof TypeScriptImplicitModule);
    assertNull(names.get(1).resolve());
  }

  /** A namespace that holds only types is no value: its name resolves in a type, not as a value. */
  @Test
  void typeOnlyNamespaceIsNoValue() throws Exception {
    PsiFile file = parse("namespace Shapes { export interface Sq { side: number; } }\nlet q: Shapes.Sq;\nlet s = Shapes;\n");
    assertInstanceOf(TypeScriptModule.class, file.findReferenceAt(file.getText().indexOf("Shapes.Sq")).resolve());
    assertNull(file.findReferenceAt(file.getText().indexOf("Shapes;")).resolve());
  }

  /** The job: each name before the last of {@code namespace A.B.C} is an implicit module around the declared one. */
  @Test
  void dottedNamespaceNamesAreImplicitModules() throws Exception {
    PsiFile file = parse("namespace A.B.C { }\n");
    TypeScriptImplicitModule a = (TypeScriptImplicitModule)file.getFirstChild();
    TypeScriptImplicitModule b = PsiTreeUtil.getChildOfType(a, TypeScriptImplicitModule.class);
    assertEquals(List.of("A", "B", "A.B"), List.of(a.getName(), b.getName(), b.getQualifiedName()));
    assertSame(a.getRealModule(), b.getRealModule());
    assertEquals("A.B.C", a.getRealModule().getQualifiedName());
    assertEquals("namespace A.".length(), b.getTextOffset());
  }
}
