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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ES6NamespaceImportsTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** Files on disk, as the host opens them, in one folder; the last is returned. */
  private static PsiFile files(String... namesAndTexts) throws Exception {
    Path dir = Files.createTempDirectory("es6ns");
    Path last = null;
    for (int i = 0; i < namesAndTexts.length; i += 2) Files.writeString(last = dir.resolve(namesAndTexts[i]), namesAndTexts[i + 1]);
    return PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(last));
  }

  /**
   * The job: `import * as ns` binds the module's exports, and `ns.f` resolves to the export, in JavaScript (through the
   * ES6 handlers registered for it and the module's record type) as in TypeScript; a renamed export `export {h as k}`
   * is the record's `k` (and the target of `import {k as m}`), while `h` is not exported.
   */
  @Test
  void namespaceMembersResolveToTheModulesExports() throws Exception {
    for (String ext : List.of(".js", ".ts")) {
      PsiFile file = files("b" + ext, "export function f() {}\nexport const g = 1;\nfunction h() {}\nexport {h as k};\n",
                           "a" + ext, "import * as ns from './b';\nimport {k as m} from './b';\nns.f(); ns.g; ns.k(); ns.h; m();\n");
      Map<String, PsiElement> resolved = new HashMap<>();
      for (JSReferenceExpression ref : PsiTreeUtil.findChildrenOfType(file, JSReferenceExpression.class)) resolved.put(ref.getText(), ref.resolve());

      assertInstanceOf(ES6ImportedBinding.class, resolved.get("ns"), ext);
      assertEquals("b" + ext, assertInstanceOf(JSFunction.class, resolved.get("ns.f"), ext).getContainingFile().getName());
      assertEquals("g", assertInstanceOf(JSVariable.class, resolved.get("ns.g"), ext).getName());
      ES6ExportSpecifierAlias k = assertInstanceOf(ES6ExportSpecifierAlias.class, resolved.get("ns.k"), ext);
      assertEquals("h", ((JSFunction)k.findAliasedElement()).getName());
      assertNull(resolved.get("ns.h"), ext);
      // the stand-in host parses a file anew for each lookup: the same alias, by place
      PsiElement mTarget = ((ES6ImportSpecifierAlias)resolved.get("m")).findAliasedElement();
      assertEquals(List.of("k", k.getTextOffset()), List.of(((ES6ExportSpecifierAlias)mTarget).getName(), mTarget.getTextOffset()), ext);
    }
  }
}
