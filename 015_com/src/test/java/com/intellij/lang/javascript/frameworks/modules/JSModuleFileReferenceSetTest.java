package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.lang.javascript.frameworks.amd.JSModuleReference;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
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

class JSModuleFileReferenceSetTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /**
   * The job: an AMD dependency's path gets the registered contributor's module file references, part by part; the last
   * resolves to a file without its extension, a folder to its package.json's main, a package in node_modules (only one
   * that package.json lists) to its index file.
   */
  @Test
  void modulePathsResolveToFiles() throws Exception {
    Path dir = Files.createDirectories(Files.createTempDirectory("mods").resolve("app"));
    String[][] files = {{"lib/util.js", ""}, {"lib/widget/package.json", "{\"main\": \"w.js\"}"}, {"lib/widget/w.js", ""},
      {"package.json", "{\"dependencies\": {\"pkg\": \"1.0.0\"}}"}, {"node_modules/pkg/index.js", ""},
      {"node_modules/other/index.js", ""},
      {"main.js", "require(['./lib/util', './lib/widget', 'pkg', 'other', './lib/none'], function() {});"}};
    for (String[] file : files) {
      Files.createDirectories(dir.resolve(file[0]).getParent());
      Files.writeString(dir.resolve(file[0]), file[1]);
    }
    PsiFile file = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("main.js")));
    Map<String, List<String>> resolved = PsiTreeUtil.findChildrenOfType(file, JSLiteralExpression.class).stream().collect(Collectors.toMap(
      JSLiteralExpression::getText, l -> Arrays.stream(l.getReferences()).filter(r -> r instanceof JSModuleReference).map(JSModuleFileReferenceSetTest::targets).toList()));
    assertEquals(List.of("app@1", "lib@3", "util.js@7"), resolved.get("'./lib/util'"));
    assertEquals(List.of("app@1", "lib@3", "w.js@7"), resolved.get("'./lib/widget'"));
    assertEquals(List.of("index.js@1"), resolved.get("'pkg'"));
    assertEquals(List.of("-@1"), resolved.get("'other'"));
    assertEquals(List.of("app@1", "lib@3", "-@7"), resolved.get("'./lib/none'"));
  }

  private static String targets(PsiReference reference) {
    String names = Arrays.stream(((JSModuleReference)reference).multiResolve(false)).map(ResolveResult::getElement)
      .map(e -> e instanceof PsiFileSystemItem ? ((PsiFileSystemItem)e).getName() : "?").collect(Collectors.joining(","));
    return (names.isEmpty() ? "-" : names) + "@" + reference.getRangeInElement().getStartOffset();
  }

  /** An exact path mapping keeps a {@code *} of the name as a character: it matches the name itself, not the name without it. */
  @Test
  void anExactPatternKeepsItsStar() {
    JSModulePattern pattern = JSPathMappingsUtil.createPatternForString("/lib*util", true);
    assertEquals("/lib*util", pattern.match("/lib*util"));
    assertNull(pattern.match("/libutil"));
    assertEquals("x", JSPathMappingsUtil.createPatternForString("/lib*util", false).match("/libxutil"));
  }
}
