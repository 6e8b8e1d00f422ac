/*
 * Parses real CSS text through the registered parser definition by writing it to a temporary .css
 * file and asking the project's PsiManager for that file. It then walks the whole tree to check
 * which element classes appear, with which texts and in what order, and where the single error
 * element lands. It also runs two inspections taken from the registry over parsed files, and
 * checks the table descriptor attached to a declaration.
 */
package com.intellij.psi.css.impl.parsing;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssFile;
import com.intellij.psi.css.CssPropertyDescriptor;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.inspections.CssBaseInspection;
import com.intellij.psi.css.inspections.CssOverwrittenPropertiesInspection;
import com.intellij.psi.css.inspections.style.CssRedundantUnitInspection;
import com.intellij.psi.css.impl.CssClassImpl;
import com.intellij.psi.css.impl.CssDeclarationImpl;
import com.intellij.psi.css.impl.CssSelectorImpl;
import com.intellij.psi.css.impl.CssTermImpl;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** CSS files parsed from the start by the registered parser definition. */
class CssParserDefinitionTest {
  /**
   * Fails at once, listing the failures, if any part of "039_intellij" failed to load, so that a
   * broken load is not mistaken for a parse problem. Each call writes to a fresh temporary
   * directory, so tests never see one another's files.
   */
  private static PsiFile parse(String text) throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("039_intellij")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.failed.toString());
    Path css = Files.createTempDirectory("css").resolve("site.css");
    Files.writeString(css, text);
    return PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(css));
  }

  /**
   * Pre-order walk: each element comes before its children, and children follow sibling order, so
   * the list is in document order, which the ordered assertions below depend on.
   */
  private static List<PsiElement> all(PsiElement element, List<PsiElement> into) {
    into.add(element);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) all(child, into);
    return into;
  }

  /**
   * Keeps only instances of the type and preserves their order.
   */
  private static <T> List<T> of(Class<T> type, List<PsiElement> elements) {
    return elements.stream().filter(type::isInstance).map(type::cast).toList();
  }

  @Test
  void cssFileParsesIntoTheCodeModelWithItsMistakeAsAnErrorElement() throws Exception {
    // Covers the at-rules, a selector list with combinators and a pseudo-class, a comment and
    // !important, with exactly one deliberate mistake in the last rule.
    String text = "@charset \"utf-8\";\n@import url(base.css);\n/* the menu */\n" +
                  ".menu > a:hover, #top { color: red !important; margin: 0 10px }\n" +
                  "@media screen { p { font-size: 12px } }\n" +
                  "@font-face { font-family: Shop; src: url(\"shop.woff\") }\n" +
                  "@keyframes spin { from { opacity: 0 } to { opacity: 1 } }\n" +
                  "h1 { color red; }\n";
    PsiFile file = parse(text);

    assertInstanceOf(CssFile.class, file);
    assertEquals(text, file.getText());
    List<PsiElement> elements = all(file, new ArrayList<>());
    // Only ".menu" is a class selector; "#top" is an id, so it is not listed.
    assertEquals(List.of("menu"), of(CssClassImpl.class, elements).stream().map(CssClassImpl::getName).toList());
    // Keyframe selectors "from" and "to" count as selectors too, while at-rule preludes such as
    // "screen" do not.
    assertEquals(List.of(".menu > a:hover", "#top", "p", "from", "to", "h1"), of(CssSelectorImpl.class, elements).stream().map(PsiElement::getText).toList());
    List<CssDeclarationImpl> declarations = of(CssDeclarationImpl.class, elements);
    // The broken "h1" rule still yields a "color" declaration, the eighth in document order.
    assertEquals(List.of("color", "margin", "font-size", "font-family", "src", "opacity", "opacity", "color"), declarations.stream().map(CssDeclarationImpl::getPropertyName).toList());
    assertTrue(declarations.get(0).isImportant());
    assertEquals("0 10px", declarations.get(1).getValue().getText());
    // "0 10px" splits into two terms, and "!important" is not a term.
    assertEquals(List.of("red", "0", "10px", "12px", "Shop", "url(\"shop.woff\")", "0", "1", "red"), of(CssTermImpl.class, elements).stream().map(PsiElement::getText).toList());
    assertEquals(List.of("/* the menu */"), of(PsiComment.class, elements).stream().map(PsiElement::getText).toList());
    // the planted mistake: the colon missing after "color" in the last rule
    List<PsiErrorElement> errors = of(PsiErrorElement.class, elements);
    assertEquals(1, errors.size(), errors.toString());
    // The error element sits inside that eighth declaration, not at file level.
    assertSame(declarations.get(7), errors.get(0).getParent());
    assertEquals("color red", declarations.get(7).getText());
  }

  @Test
  void registeredOverwrittenPropertiesInspectionReportsOnACssFile() throws Exception {
    // "color" repeats inside the first block only; the "color" in b sits in a separate block and
    // is not compared with it.
    PsiFile file = parse("a { color: red; margin: 0; color: blue }\nb { color: red }\n");
    CssBaseInspection inspection = Registry.<CssBaseInspection>extensions(CssBaseInspection.class.getName()).stream()
      .filter(CssOverwrittenPropertiesInspection.class::isInstance).findFirst().orElseThrow();

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));

    // Both color declarations are reported and margin is not; the reported elements are direct
    // children of the block.
    assertEquals(List.of("color: red", "color: blue"), problems.stream().map(p -> p.getPsiElement().getText()).toList());
    assertInstanceOf(CssBlock.class, problems.get(0).getPsiElement().getParent());
  }

  @Test
  void registeredRedundantUnitInspectionReportsTheUnitOfAZeroLengthOnly() throws Exception {
    // Three cases: a zero with a unit, a zero without one, and a nonzero length.
    PsiFile file = parse("a { margin-top: 0px }\nb { margin-top: 0 }\nc { margin-top: 5px }\n");
    CssBaseInspection inspection = Registry.<CssBaseInspection>extensions(CssBaseInspection.class.getName()).stream()
      .filter(CssRedundantUnitInspection.class::isInstance).findFirst().orElseThrow();

    List<ProblemDescriptor> problems = inspection.processFile(file, InspectionManager.getInstance(Registry.project()));

    // The problem is placed on the unit "px" alone, whose parent is the "0px" term.
    assertEquals(List.of("px"), problems.stream().map(p -> p.getPsiElement().getText()).toList());
    assertEquals("0px", problems.get(0).getPsiElement().getParent().getText());
  }

  @Test
  void attributeOperatorsParseAndADeclarationHasItsTableDescriptor() throws Exception {
    // One selector for each attribute operator: prefix, suffix, substring, word, language and
    // exact match.
    PsiFile file = parse("a[href^=\"http\"], a[href$='.pdf'], a[title*=x], a[class~=y], a[lang|=en], a[id=z] { margin-top: 0px }\n");
    List<PsiElement> elements = all(file, new ArrayList<>());

    assertEquals(List.of(), of(PsiErrorElement.class, elements));
    // Some elements may have no AST node, hence the null check before the token-set test; the
    // operators are matched by element type, not by text.
    assertEquals(List.of("^=", "$=", "*=", "~=", "|=", "="), elements.stream()
      .filter(e -> e.getNode() != null && CssElementTypes.ATTRIBUTE_OPERATORS.contains(e.getNode().getElementType())).map(PsiElement::getText).toList());
    CssDeclarationImpl declaration = of(CssDeclarationImpl.class, elements).get(0);
    // A table-backed declaration gets exactly one descriptor, found by its property name.
    assertEquals(List.of("margin-top"), declaration.getDescriptors().stream().map(CssPropertyDescriptor::getPropertyName).toList());
  }
}
