package com.intellij.javascript;

import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.psi.css.resolve.CssClassOrIdReference;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class JavaScriptCssReferenceContributorTest {
  /** The job: strings passed to selector and class or id calls refer to CSS names (kind:text of each reference; a
   *  reference without its own range covers the literal's text inside its quotes, an id's '#' mark left out). */
  @Test
  void cssNamesInStrings() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path file = Files.createTempDirectory("css").resolve("a.js");
    Files.writeString(file, "document.getElementById('main');\ndocument.getElementsByClassName('a  bc');\n$('#top');\n" +
                            "$('div.item');\nfoo('x');\n");
    PsiFile psi = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(file));
    List<String> refs = PsiTreeUtil.findChildrenOfType(psi, JSLiteralExpression.class).stream()
      .map(l -> l.getText() + "=" + Arrays.stream(l.getReferences()).filter(r -> r instanceof CssReference).map(r -> r instanceof CssClassOrIdReference
        ? (((CssClassOrIdReference)r).getUnresolvedMessagePattern().contains("ID") ? "id:" : "class:") + r.getCanonicalText()
        : "selector:" + r.getRangeInElement().substring(l.getText())).collect(Collectors.joining(","))).toList();
    assertEquals(List.of("'main'=id:main,id:main", "'a  bc'=class:a,class:bc,class:a  bc", "'#top'=id:top",
                         "'div.item'=selector:div,class:item", "'x'="), refs);
  }
}
