/*
 * Checks that the registered switch-cases contributor offers the case labels a switch lacks. The
 * TypeScript text is written to a temporary file and loaded through the local file system and
 * PsiManager rather than built in memory. The marker's leaf element then serves as the completion
 * position, and the collected lookup strings are compared in order.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JSSwitchCasesCompletionContributorTest {
  /** The job: at the start of a statement in a case body, the registered contributor offers the case labels the switch lacks. */
  @Test
  void offersTheMissingCaseLabels() throws Exception {
    Launcher.load();
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(JSSwitchCasesCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    // k's type is the union 'a' | 'b' | 'c', and 'a' already has a case, so 'b' and 'c' are the
    // missing labels.
    String text = "function f(k: 'a' | 'b' | 'c') {\n  switch (k) { case 'a': break; IntellijIdeaRulezzz }\n}\n";
    Path path = Files.createTempDirectory("js").resolve("a.ts");
    Files.writeString(path, text);
    // findFileByNioFile looks up the file just written; the PSI file comes from that virtual file.
    PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
    PsiElement position = file.findElementAt(text.indexOf("Intellij"));
    CompletionParameters parameters = new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
    };
    CompletionResultSet result = new CompletionResultSet();
    contributor.fillCompletionVariants(parameters, result);
    // The labels are expected with double quotes although the source uses single quotes, and 'b'
    // comes before 'c'.
    assertEquals(List.of("case \"b\":", "case \"c\":"), result.getElements().stream().map(LookupElement::getLookupString).toList());
  }
}
