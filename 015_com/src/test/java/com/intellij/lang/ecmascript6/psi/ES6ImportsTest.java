package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class ES6ImportsTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** Files on disk, as the host opens them, in one folder; the last is returned. */
  private static PsiFile files(String... namesAndTexts) throws Exception {
    Path dir = Files.createTempDirectory("es6");
    Path last = null;
    for (int i = 0; i < namesAndTexts.length; i += 2) Files.writeString(last = dir.resolve(namesAndTexts[i]), namesAndTexts[i + 1]);
    return PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(last));
  }

  /** Each reference's text with what it resolves to. */
  private static Map<String, PsiElement> resolved(PsiFile file) {
    return PsiTreeUtil.findChildrenOfType(file, JSReferenceExpression.class).stream()
      .collect(Collectors.toMap(JSReferenceExpression::getText, JSReferenceExpression::resolve));
  }

  /**
   * The job: an import statement parses into its bindings, specifiers and module, and the names it brings in resolve
   * to what the module exports (in JavaScript through the module's type, in TypeScript through its exports).
   */
  @Test
  void importedNamesResolveToTheModulesExports() throws Exception {
    for (String ext : List.of(".js", ".ts")) {
      PsiFile file = files("b" + ext, "export function f() {}\nexport const g = 1;\nfunction h() {}\nexport {h as k};\n",
                           "a" + ext, "import D, {f, g, k as m} from './b';\nf(); g; m();\n");
      ES6ImportDeclaration declaration = PsiTreeUtil.findChildOfType(file, ES6ImportDeclaration.class);
      assertEquals(List.of("D"), Arrays.stream(declaration.getImportedBindings()).map(ES6ImportedBinding::getName).toList());
      assertEquals(List.of("f", "g", "m"), Arrays.stream(declaration.getImportSpecifiers()).map(ES6ImportSpecifier::getDeclaredName).toList());
      assertEquals("'./b'", declaration.getFromClause().getReferenceText());
      assertEquals("b" + ext, ((PsiFile)declaration.getFromClause().resolveReferencedElements().iterator().next()).getName());

      Map<String, PsiElement> resolved = resolved(file);
      assertInstanceOf(JSFunction.class, resolved.get("f"), ext);
      assertEquals("b" + ext, resolved.get("f").getContainingFile().getName());
      assertEquals("g", assertInstanceOf(JSVariable.class, resolved.get("g"), ext).getName());
      // a renamed import resolves to its alias; in TypeScript that stands for the module's `k`
      ES6ImportSpecifierAlias alias = assertInstanceOf(ES6ImportSpecifierAlias.class, resolved.get("m"));
      if (ext.equals(".ts")) assertEquals("k", ((ES6ImportExportSpecifierAlias)alias.findAliasedElement()).getName());
    }
  }
}
