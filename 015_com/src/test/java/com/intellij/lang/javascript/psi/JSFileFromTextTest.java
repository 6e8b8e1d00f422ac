package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class JSFileFromTextTest {
  /** A script made from text keeps its name: a minified library and a test file are told by it. */
  @Test
  void aScriptMadeFromTextIsToldByItsName() throws Exception {
    Launcher.load();
    PsiFileFactory factory = PsiFileFactory.getInstance(Registry.project());
    JSFile library = (JSFile)factory.createFileFromText("lib.min.js", JavascriptLanguage.INSTANCE, "var a=1;function f(){return a}");
    assertEquals("lib.min.js", library.getName());
    assertTrue(library.isMinified());
    assertFalse(library.isTestFile());
    JSFile spec = (JSFile)factory.createFileFromText("cart.test.js", JavascriptLanguage.INSTANCE, "test('adds', () => {});\n");
    assertTrue(spec.isTestFile());
    assertFalse(spec.isMinified());
  }

  /** The reference at an offset of a file is the one of the element there: a module's path resolves to its file. */
  @Test
  void theReferenceAtAnOffsetOfTheFile(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.writeString(dir.resolve("b.ts"), "export const x = 1;\n");
    String text = "import b = require(\"./b\");\n";
    Path a = Files.writeString(dir.resolve("a.ts"), text);
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(a));
    PsiReference reference = file.findReferenceAt(text.indexOf("./b") + 1);
    assertNotNull(reference);
    assertEquals("b.ts", ((PsiFile)reference.resolve()).getName());
    assertNull(file.findReferenceAt(text.indexOf("import") + 1));
  }
}
