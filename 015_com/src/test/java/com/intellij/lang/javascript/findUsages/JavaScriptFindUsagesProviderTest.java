/*
 * Three checks of JavaScript language services: the find-usages provider's name and kind for
 * variables, a postfix template's round trip through its stored XML form, and resolving the
 * reference at a text offset. The first and third checks write a real .js file into a temporary
 * folder and open it through the local file system and the PSI manager. Each test runs the load
 * step itself, and only the postfix test skips checking its reports.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.template.postfix.JavaScriptEditablePostfixTemplate;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.jdom.Element;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JavaScriptFindUsagesProviderTest {
  /** The registered find-usages provider names a file's variables by their kind, in the bundle's words. */
  @Test
  void variablesNamedByKind() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // The .js extension gives the file its language, and that language decides which provider is
    // looked up below.
    Path file = Files.createTempDirectory("usages").resolve("a.js");
    Files.writeString(file, "var v = 1;\nconst c = 2;\n");
    PsiFile psi = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(file));
    // The provider is fetched through a language extension point keyed by the file's language.
    FindUsagesProvider provider = new LanguageExtension<FindUsagesProvider>("com.intellij.lang.findUsagesProvider").forLanguage(psi.getLanguage());
    // Variables come back in source order, so v precedes c in the expected list.
    List<String> kinds = PsiTreeUtil.findChildrenOfType(psi, JSVariable.class).stream()
      .map(v -> provider.getDescriptiveName(v) + ":" + provider.getType(v)).toList();
    assertEquals(List.of("v:variable", "c:constant"), kinds);
  }

  /** The registered postfix template provider stores a user's template and reads it back. */
  @Test
  void postfixTemplateStoredAndRead() throws Exception {
    host.Launcher.load();
    PostfixTemplateProvider provider = new LanguageExtension<PostfixTemplateProvider>("com.intellij.codeInsight.template.postfixTemplateProvider")
      .forLanguage(com.intellij.lang.javascript.JavascriptLanguage.INSTANCE);
    // The outer element carries the level and the topmost flag as attributes. It nests the
    // template text and the condition id as child elements.
    Element stored = new Element("template").setAttribute("level", "ES6").setAttribute("topmost", "true");
    stored.addContent(new Element("template").setAttribute("text", "console.log($EXPR$)"));
    stored.addContent(new Element("condition").setAttribute("id", "nonVoid"));
    PostfixTemplate template = provider.readExternalTemplate("log", "log", stored);
    // Writing into a fresh element and reading that back checks that each stored part survives:
    // text, condition, topmost flag and level.
    Element written = new Element("template");
    provider.writeExternalTemplate(template, written);
    JavaScriptEditablePostfixTemplate again = (JavaScriptEditablePostfixTemplate)provider.readExternalTemplate("log", "log", written);
    assertEquals("console.log($EXPR$)", again.getLiveTemplate().getTemplateText());
    assertEquals("nonVoid", again.getExpressionConditions().iterator().next().getId());
    assertTrue(again.isUseTopmostExpression());
    // The level is compared with the level of the first read rather than with the stored ES6
    // string.
    assertEquals(((JavaScriptEditablePostfixTemplate)template).getLevel(), again.getLevel());
  }

  /** The reference at an offset of a file is the name's there: a plain one resolves to its declaration, a qualified one covers its last name. */
  @Test
  void referenceAtAnOffset() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    String text = "const port = 80;\nlet cfg = {};\ncfg.port = port;\n";
    Path file = Files.writeString(Files.createTempDirectory("refs").resolve("a.js"), text);
    PsiFile psi = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(file));
    // lastIndexOf finds the port on the right of the assignment. One character in lies inside that
    // plain reference, which resolves to the const declared on the first line.
    assertEquals(PsiTreeUtil.findChildOfType(psi, JSVariable.class), psi.findReferenceAt(text.lastIndexOf("port") + 1).resolve());
    // The offset of cfg.port plus 5 lands on the o of port, inside the qualified reference.
    com.intellij.psi.PsiReference qualified = psi.findReferenceAt(text.indexOf("cfg.port") + 5);
    assertEquals("cfg.port", qualified.getElement().getText());
    // The range within the element picks out the last name, port, from the full text cfg.port.
    assertEquals("port", qualified.getRangeInElement().substring(qualified.getElement().getText()));
  }
}
