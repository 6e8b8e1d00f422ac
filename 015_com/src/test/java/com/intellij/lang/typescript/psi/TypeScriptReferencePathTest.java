package com.intellij.lang.typescript.psi;

import com.intellij.codeInsight.daemon.impl.DefaultHighlightVisitorBasedInspection;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptReferencePathTest {
  /**
   * The job: a .ts file's reference directives get their path's references from the registered contributor, and the
   * highlighting of the file flags the one whose file is missing, not the one whose file is there.
   */
  @Test
  void flagsAReferencePathToAMissingFile() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path dir = Files.createTempDirectory("tsrefpath").toRealPath();
    Files.createDirectories(dir.resolve("lib"));
    Files.writeString(dir.resolve("lib/a.d.ts"), "declare const a: number;\n");
    String text = "/// <reference path=\"lib/a.d.ts\" />\n/// <reference path=\"lib/missing.d.ts\" />\nlet b = 1;\n";
    Path main = Files.writeString(dir.resolve("main.ts"), text);
    Project project = host.Registry.project();
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(main));

    List<String> errors = DefaultHighlightVisitorBasedInspection.runGeneralHighlighting(file, true, true).stream()
      .map(p -> p.second).map((HighlightInfo i) -> text.substring(i.getActualStartOffset(), i.getActualEndOffset()) + ": " + i.getDescription())
      .toList();
    assertEquals(List.of("missing.d.ts: Cannot resolve 'missing.d.ts'"), errors);
  }
}
