package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptTypeofTypesTest {
  /** The job: `typeof v` parses into a typeof type whose reference is v, and a member named through a value of that type resolves to v's member. */
  @Test
  void membersResolveThroughTypeofTypes() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path path = Files.createTempDirectory("ts").resolve("a.ts");
    Files.writeString(path, """
      class C { m() {} x = 1; }
      let c = new C();
      let d: typeof c;
      d.m(); d.x;
      """);
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    TypeScriptTypeofType typeof = PsiTreeUtil.findChildOfType(file, TypeScriptTypeofType.class);
    assertNotNull(typeof);
    assertEquals("c", typeof.getReferenceText());
    Map<String, PsiElement> resolved = new HashMap<>();
    for (JSReferenceExpression ref : PsiTreeUtil.findChildrenOfType(file, JSReferenceExpression.class)) {
      if (ref.getQualifier() != null && ref.getQualifier().getText().equals("d")) resolved.put(ref.getText(), ref.resolve());
    }
    // through the record type of c's type: an element of the member's name standing for the member's declaration
    assertEquals("m", ((com.intellij.psi.PsiNamedElement)resolved.get("d.m")).getName());
    assertEquals("m() {}", resolved.get("d.m").getNavigationElement().getText());
    assertEquals("x = 1", resolved.get("d.x").getNavigationElement().getText());
  }
}
