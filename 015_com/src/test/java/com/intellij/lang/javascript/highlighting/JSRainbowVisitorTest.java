package com.intellij.lang.javascript.highlighting;

import com.intellij.codeInsight.daemon.impl.GeneralHighlightingPass;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSRainbowVisitorTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * The job: the registered rainbow visitor colours each variable of a file (declaration and uses alike) by its name in
   * its scope, with the semantic highlighting's kind: a parameter, a local variable, a global one; a property name and
   * a called function are not variables.
   */
  @Test
  void variablesGetTheirScopesColourAndKind() throws Exception {
    Path path = Files.createTempDirectory("rainbow").resolve("a.js");
    String text = "var g = 1;\nfunction f(p) {\n  var l = p + g;\n  return l + arguments.length;\n}\nf(g).x;\n";
    Files.writeString(path, text);
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));

    List<HighlightInfo> infos = GeneralHighlightingPass.collectInformation(file);
    List<String> seen = infos.stream()
      .sorted(java.util.Comparator.comparingInt(HighlightInfo::getActualStartOffset))
      .map(i -> text.substring(i.getActualStartOffset(), i.getActualEndOffset()) + "@" + i.getActualStartOffset() + " " +
                i.getForcedTextAttributesKey().getExternalName())
      .toList();
    assertEquals(List.of("g@4 JS.GLOBAL_VARIABLE", "p@22 JS.PARAMETER", "l@33 JS.LOCAL_VARIABLE", "p@37 JS.PARAMETER",
                         "g@41 JS.GLOBAL_VARIABLE", "l@53 JS.LOCAL_VARIABLE", "g@79 JS.GLOBAL_VARIABLE"), seen);
    // one colour per name and scope: the declaration and its uses share it, another name has its own
    HighlightInfo pDeclared = infos.stream().filter(i -> i.getActualStartOffset() == 22).findFirst().orElseThrow();
    HighlightInfo pUsed = infos.stream().filter(i -> i.getActualStartOffset() == 37).findFirst().orElseThrow();
    HighlightInfo lDeclared = infos.stream().filter(i -> i.getActualStartOffset() == 33).findFirst().orElseThrow();
    assertEquals(pDeclared.getDescription(), pUsed.getDescription());
    assertNotEquals(pDeclared.getDescription(), lDeclared.getDescription());
  }
}
