/*
 * Parses Drools text with PsiFileFactory after the host has loaded the plugin, then flattens the
 * tree depth-first. The tests check which Drools element kinds appear and with what text, and that
 * no error element appears except where one is planted. One test instead opens a real project on a
 * temporary directory and finds the rule file through the file system. Another runs the registered
 * editor highlighter over a short rule and maps each coloured token's text to its colour key. The
 * helpers all, of and parse are shared by the parsing tests.
 */
package com.intellij.plugins.drools.lang.parser;

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.FileTypeEditorHighlighterProviders;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.plugins.drools.DroolsFileType;
import com.intellij.plugins.drools.DroolsLanguage;
import com.intellij.plugins.drools.lang.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Drools files parsed and highlighted from the start, by the registered parser definition and syntax highlighter. */
class DroolsParserDefinitionTest {
  /**
   * Holds a package, an import, a global, a function, a line comment and one rule with two
   * attributes and three when-part conditions. The checks below depend on this exact text; for
   * example, the three conditions give three or-groups.
   */
  private static final String RULES = "package com.shop.rules;\n" +
                                       "import com.shop.Order;\n" +
                                       "global java.util.List alerts;\n" +
                                       "function int twice(int x) { return x * 2; }\n" +
                                       "// big orders\n" +
                                       "rule \"Big order\"\n" +
                                       "  salience 10\n" +
                                       "  no-loop true\n" +
                                       "when\n" +
                                       "  $o : Order( total > 100 + 5 && paid == true )\n" +
                                       "  not Customer( blocked == false )\n" +
                                       "  eval( twice(2) > 3 )\n" +
                                       "then\n" +
                                       "  alerts.add($o);\n" +
                                       "end\n";

  /**
   * Pre-order walk that adds the element and then each child from first to last, recursively. List
   * order therefore follows text order, with the file itself as entry 0, which the unfinished-rule
   * test reads.
   */
  private static List<PsiElement> all(PsiElement element, List<PsiElement> into) {
    into.add(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) all(child, into);
    return into;
  }

  /**
   * Keeps the elements of the given type in walk order, so get(0) is the first such element met,
   * an outer one before any nested in it.
   */
  private static <T> List<T> of(Class<T> type, List<PsiElement> elements) {
    return elements.stream().filter(type::isInstance).map(type::cast).toList();
  }

  private static PsiFile parse(String text) throws Exception {
    // Picks the report whose part is 080_drools, and orElseThrow fails if there is none. Its
    // failed list must be empty, so a broken registration shows as that list rather than as an odd
    // parse.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("080_drools")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.failed.toString());
    // Builds the file from text under the name shop.drl, with the Drools file type given
    // explicitly, in the host's project.
    return PsiFileFactory.getInstance(Registry.project()).createFileFromText("shop.drl", DroolsFileType.DROOLS_FILE_TYPE, text);
  }

  @Test
  void drlFileParsesIntoTheDroolsCodeModel() throws Exception {
    PsiFile file = parse(RULES);
    // The tree must cover the text exactly, whitespace and comments included.
    assertEquals(RULES, file.getText());
    List<PsiElement> elements = all(file, new ArrayList<>());

    assertEquals(List.of("salience 10", "no-loop true"), of(DroolsAttribute.class, elements).stream().map(PsiElement::getText).toList());
    DroolsLhs lhs = of(DroolsLhs.class, elements).get(0);
    // The three conditions, the bound Order pattern, not and eval, give three or-groups.
    assertEquals(3, lhs.getLhsExpression().getLhsOrList().size());
    // The whole && chain inside the parentheses is one conditional-and element.
    assertEquals("total > 100 + 5 && paid == true", of(DroolsConditionalAndExpr.class, elements).get(0).getText());
    // Only 100 + 5 is additive; the comparison and equality around it are other kinds.
    assertEquals("100 + 5", of(DroolsAdditiveExpr.class, elements).get(0).getText());
    assertEquals("Customer( blocked == false )", of(DroolsLhsNot.class, elements).get(0).getConditionalElement().getText());
    // substring(4) drops the leading eval, which is four characters, so the check covers just the
    // parenthesised part.
    assertEquals("( twice(2) > 3 )", of(DroolsLhsEval.class, elements).get(0).getText().substring(4));
    // Both the function body and the then-part are block elements, listed in text order.
    assertEquals(List.of("{ return x * 2; }", "alerts.add($o);"), of(DroolsBlock.class, elements).stream().map(PsiElement::getText).toList());
    assertTrue(of(PsiErrorElement.class, elements).isEmpty());
  }

  /** A rule file of the project, found as the code finds it, with the package's own dialect before its rules. */
  @Test
  void projectRuleFileWithAPackageDialectParsesWithoutErrors(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
    // Called with empty text only to load the plugins and check the report before the second
    // project is made.
    parse("");
    java.nio.file.Path drl = java.nio.file.Files.writeString(java.nio.file.Files.createDirectories(dir.resolve("src/rules")).resolve("shop.drl"),
                                                             "package rules;\ndialect \"mvel\"\nrule \"r\" when Order( total > 1 ) then end\n");
    // Opens a new project rooted at the temporary directory, and the file is then found through
    // the local file system and PsiManager rather than built from text.
    com.intellij.openapi.project.Project project = com.intellij.openapi.project.ex.ProjectManagerEx.getInstanceEx().newProject(dir, "rules", true);
    PsiFile file = com.intellij.psi.PsiManager.getInstance(project).findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(drl));
    List<PsiElement> elements = all(file, new ArrayList<>());

    // The package-level dialect line is parsed as an attribute too, and it is the only one.
    assertEquals(List.of("dialect \"mvel\""), of(DroolsAttribute.class, elements).stream().map(PsiElement::getText).toList());
    assertTrue(of(PsiErrorElement.class, elements).isEmpty());
  }

  @Test
  void plantedMistakeIsAnErrorElement() throws Exception {
    // The comparison lacks its right operand.
    List<PsiElement> elements = all(parse("rule \"r\" when Order( total > ) then end\n"), new ArrayList<>());

    List<PsiErrorElement> errors = of(PsiErrorElement.class, elements);
    // Exactly one error, described as expression expected.
    assertEquals(List.of("expression expected"), errors.stream().map(PsiErrorElement::getErrorDescription).toList());
    // The error hangs directly under the or-group, not deeper inside the pattern.
    assertInstanceOf(DroolsLhsOr.class, errors.get(0).getParent());
  }

  /** A rule still being typed at the end of the file parses without a crash; a negation stands before its operator word. */
  @Test
  void unfinishedRuleAndNegatedOperatorParse() throws Exception {
    // For each unfinished text, the file element (entry 0 of the walk) must carry the whole input,
    // so parsing reaches the end without losing text; errors are allowed here.
    for (String text : List.of("rule \"r\"", "rule \"r\" when Order( total > 1")) assertEquals(text, all(parse(text), new ArrayList<>()).get(0).getText());
    // not before matches must be accepted as a negated operator, leaving no error element.
    List<PsiElement> elements = all(parse("rule \"r\" when Person( name not matches \"A.*\" ) then end\n"), new ArrayList<>());
    assertTrue(of(PsiErrorElement.class, elements).isEmpty());
  }

  /** A numeric attribute value is the attribute's decimal; a named consequence's name is its consequence id. */
  @Test
  void numericAttributeAndNamedConsequenceHaveTheirElements() throws Exception {
    // Holds a numeric attribute and a named consequence between the when-part and then.
    List<PsiElement> elements = all(parse("rule \"r\" salience 10 when Order( total > 1 ) do[discount] then end\n"), new ArrayList<>());

    DroolsAttribute attribute = of(DroolsAttribute.class, elements).get(0);
    // The value 10 is held as the attribute's decimal child.
    assertNotNull(attribute.getDecimal());
    assertEquals("10", attribute.getDecimal().getText());
    assertEquals(List.of("discount"), of(DroolsLhsNamedConsequence.class, elements).get(0).getConsequenceIdList().stream()
      .map(PsiElement::getText).toList());
    assertTrue(of(PsiErrorElement.class, elements).isEmpty());
  }

  @Test
  void registeredHighlighterColoursARule() throws Exception {
    // Loads the plugins so that the file type's highlighter provider is registered.
    Launcher.load();
    EditorHighlighter highlighter = FileTypeEditorHighlighterProviders.INSTANCE.forFileType(DroolsFileType.DROOLS_FILE_TYPE)
      .getEditorHighlighter(null, DroolsFileType.DROOLS_FILE_TYPE, null, new EditorColorsScheme() {});
    // The text ends without a newline, and the line comment runs up to the newline after it.
    highlighter.setText("rule \"r\" // note\nwhen Order( total > 100 ) then end");
    Map<String, TextAttributesKey> colours = new LinkedHashMap<>();
    for (HighlighterIterator it = highlighter.createIterator(0); !it.atEnd(); it.advance()) {
      // Keys come from the language's registered syntax highlighter, looked up per token type that
      // the editor highlighter reports.
      TextAttributesKey[] keys = SyntaxHighlighterFactory.getSyntaxHighlighter(DroolsLanguage.INSTANCE, null, null).getTokenHighlights(it.getTokenType());
      // Token text is cut from the same string given to setText, and a repeated text would
      // overwrite its earlier entry.
      if (keys.length > 0) colours.put("rule \"r\" // note\nwhen Order( total > 100 ) then end".substring(it.getStart(), it.getEnd()), keys[0]);
    }

    // Map equality ignores order, so only the set of coloured tokens and their keys matter; Order,
    // total, > and the parentheses must get no key at all.
    assertEquals(Map.of("rule", DefaultLanguageHighlighterColors.KEYWORD, "\"r\"", DefaultLanguageHighlighterColors.STRING,
                        "// note", DefaultLanguageHighlighterColors.LINE_COMMENT, "when", DefaultLanguageHighlighterColors.KEYWORD,
                        "100", DefaultLanguageHighlighterColors.NUMBER, "then", DefaultLanguageHighlighterColors.KEYWORD,
                        "end", DefaultLanguageHighlighterColors.KEYWORD), colours);
  }
}
