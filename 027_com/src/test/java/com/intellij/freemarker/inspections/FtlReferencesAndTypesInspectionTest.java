package com.intellij.freemarker.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;

import host.Registry;

import java.util.List;

import org.junit.jupiter.api.Test;

import static com.intellij.freemarker.psi.FtlParserTest.parse;
import static org.junit.jupiter.api.Assertions.assertEquals;

class FtlReferencesAndTypesInspectionTest {
  private static List<String> problems(Class<? extends LocalInspectionTool> type, String text) throws Exception {
    FtlFile file = parse(text);
    LocalInspectionTool inspection = Registry.<Object>extensions("com.intellij.localInspection").stream()
      .filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));
    return problems.stream().map(p -> p.getPsiElement().getText() + ": " + p.getDescriptionTemplate()).toList();
  }

  /** FreeMarker's special variables (".now") are declared for every template; other unknown names are reported. */
  @Test
  void specialVariablesResolve() throws Exception {
    assertEquals(List.of("y: Cannot resolve variable 'y'"),
                 problems(FtlReferencesInspection.class, "<#assign x = 1>${x} ${y} ${.now} ${.version} ${.vars['x']}"));
  }

  /** A "#local" in a macro resolves inside it (by name and through ".locals"), not outside it. */
  @Test
  void localResolvesInItsMacroOnly() throws Exception {
    assertEquals(List.of("a: Cannot resolve variable 'a'"),
                 problems(FtlReferencesInspection.class, "<#macro m><#local a = 1>${a} ${.locals.a}</#macro>${a}"));
  }

  /** A wrong type is reported with the name of the type the expression has. */
  @Test
  void wrongTypeNamesTheExpressionsType() throws Exception {
    assertEquals(List.of("s: Expression should be a number, but is String"),
                 problems(FtlTypesInspection.class, "<#assign s = \"a\">${s * 2}"));
  }

  /**
   * "?string" of a value of unknown type has the members of each "string" built-in (a number's "currency", a date's "short", a format as a key);
   * a misspelt member, and a member of the wrong type, stay reported.
   */
  @Test
  void stringOfAnUntypedValueHasEachCandidatesMembers() throws Exception {
    String text = "<#macro m price>${price?string.currency} ${price?string.short} ${price?string['0.00']} ${price?string.curency} ${price?string.percent * 2}</#macro>";
    assertEquals(List.of("price?string.curency: Cannot resolve variable 'curency'"), problems(FtlReferencesInspection.class, text));
    assertEquals(List.of("price?string.percent: Expression should be a number, but is String"), problems(FtlTypesInspection.class, text));
  }

  /** A declaration made for another template goes after that template's text: only its trailing blank is replaced. */
  @Test
  void declarationInAnotherTemplateReplacesOnlyItsTrailingBlank() throws Exception {
    String text = "<#assign a = 1>  \n";
    FtlFile target = parse(text);
    Editor editor = EditorFactory.getInstance().createEditor(EditorFactory.getInstance().createDocument(text), Registry.project());
    CreateFromUsageIntentionBase.prepareInsertionPlace(parse("${b}"), target, editor);
    assertEquals("  \n", editor.getSelectionModel().getSelectedText());
  }
}
