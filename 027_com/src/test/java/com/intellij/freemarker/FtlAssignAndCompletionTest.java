/*
 * Checks three things on parsed templates: which assignment directives the wellformedness
 * inspection expects to be closed, what completion proposes for a directive name and for a
 * built-in, and how find usages and rename treat an assigned variable and a loop variable. Each
 * test takes its extension from the registry by extension point name and keeps the first instance
 * of the wanted class. When none is registered, orElseThrow fails the test.
 */
package com.intellij.freemarker;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.freemarker.inspections.FtlWellformednessInspection;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.refactoring.rename.RenameProcessor;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.List;

import static com.intellij.freemarker.psi.FtlParserTest.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FtlAssignAndCompletionTest {
  /**
   * Returns the lookup strings the contributor adds at the leaf where the marker first occurs, so
   * the marker must occur in the text. The parameters supply only the position and, as the
   * original file, the parsed file itself.
   */
  private static List<String> complete(String text, String at) throws Exception {
    FtlFile file = parse(text);
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(FtlCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    PsiElement position = file.findElementAt(text.indexOf(at));
    CompletionParameters parameters = new CompletionParameters() {
      @Override public PsiElement getPosition() { return position; }
      @Override public PsiFile getOriginalFile() { return file; }
    };
    CompletionResultSet result = new CompletionResultSet();
    contributor.fillCompletionVariants(parameters, result);
    return result.getElements().stream().map(LookupElement::getLookupString).toList();
  }

  @Test
  void onlyTheCaptureFormOfAnAssignmentTakesAnEndTag() throws Exception {
    // Only the last directive, "<#assign open>", lacks "=", so it opens a capture block that is
    // never closed. The one-line forms, the two-pair global, the local and the closed capture "c"
    // must draw no problem.
    FtlFile file = parse("<#assign x = 1><#global g = 2, h = 3><#macro m><#local l = x></#macro><#assign c>body</#assign><#assign open>");
    FtlWellformednessInspection inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(FtlWellformednessInspection.class::isInstance).map(FtlWellformednessInspection.class::cast).findFirst().orElseThrow();
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
    assertEquals(List.of("assign: Unclosed directive"),
                 problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList());
  }

  @Test
  void directiveNamesAndBuiltInsOfOneWordAreCompleted() throws Exception {
    List<String> directives = complete("<#liIntellijIdeaRulezzz", "liIntellij");
    assertTrue(directives.contains("list"), directives.toString());
    // a template that spells its built-ins in snake case
    List<String> builtIns = complete("${title?upper_case} ${name?s}", "s}");
    assertTrue(builtIns.containsAll(List.of("string", "size", "upper_case")), builtIns.toString());
  }

  /** Find usages of an assigned variable and of a loop variable lists their uses; a rename started on each renames it and its uses. */
  @Test
  void variablesUsagesAreFoundAndRenamed() throws Exception {
    String text = "<#assign total = 3>${total} ${total + 1}<#list items as it>${it}</#list>";
    FtlFile file = parse(text);
    // "total}" first occurs at 21, inside "${total}", and "it}" first occurs at 61, inside
    // "${it}". Resolving these uses yields the two declarations.
    PsiElement total = file.findReferenceAt(text.indexOf("total}")).resolve();
    PsiElement it = file.findReferenceAt(text.indexOf("it}")).resolve();
    // the assignment's name, then the two uses; the use in the loop
    assertEquals(List.of(9, 21, 30), ReferencesSearch.search(total).findAll().stream().map(r -> r.getElement().getTextOffset()).sorted().toList());
    // The loop variable's own declaration, at 56, is not among its references.
    assertEquals(List.of(61), ReferencesSearch.search(it).findAll().stream().map(r -> r.getElement().getTextOffset()).toList());
    // The two false flags skip comments and text occurrences, so only references change and
    // "items" keeps its "it". Both targets were resolved before the first rename ran.
    new RenameProcessor(Registry.project(), total, "sum", false, false).run();
    new RenameProcessor(Registry.project(), it, "item", false, false).run();
    assertEquals("<#assign sum = 3>${sum} ${sum + 1}<#list items as item>${item}</#list>", file.getText());
  }
}
