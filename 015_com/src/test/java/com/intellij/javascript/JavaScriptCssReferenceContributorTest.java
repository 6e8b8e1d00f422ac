/*
 * Checks the CSS references that string literals in JavaScript files carry, using files written to
 * temporary folders. The first case only lists each literal's CSS references by kind and text. The
 * other two add a module whose folder holds a CSS file and a script, so references can resolve
 * into the CSS file. They then run find usages and a rename on a selector taken from that file.
 * Each module is disposed in a finally block, so a failed assertion does not leave it in the
 * shared project.
 */
package com.intellij.javascript;

import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.CssClass;
import com.intellij.psi.css.CssIdSelector;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.reference.CssReference;
import com.intellij.psi.css.resolve.CssClassOrIdReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.RenameProcessor;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class JavaScriptCssReferenceContributorTest {
  /** The job: strings passed to selector and class or id calls refer to CSS names (kind:text of each reference; a
   *  reference without its own range covers the literal's text inside its quotes, an id's '#' mark left out). */
  @Test
  void cssNamesInStrings() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // A lone file is enough here, since only the kinds and ranges of the references are read, not
    // their targets.
    Path file = Files.createTempDirectory("css").resolve("a.js");
    Files.writeString(file, "document.getElementById('main');\ndocument.getElementsByClassName('a  bc');\n$('#top');\n" +
                            "$('div.item');\nfoo('x');\n");
    PsiFile psi = PsiManager.getInstance(host.Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(file));
    // Maps each literal to its text, "=", and its CSS references joined by commas. A class or id
    // reference shows its canonical text, marked id or class by whether its unresolved-message
    // pattern contains "ID". Any other CSS reference shows the slice of the literal's text its
    // range covers.
    List<String> refs = PsiTreeUtil.findChildrenOfType(psi, JSLiteralExpression.class).stream()
      .map(l -> l.getText() + "=" + Arrays.stream(l.getReferences()).filter(r -> r instanceof CssReference).map(r -> r instanceof CssClassOrIdReference
        ? (((CssClassOrIdReference)r).getUnresolvedMessagePattern().contains("ID") ? "id:" : "class:") + r.getCanonicalText()
        : "selector:" + r.getRangeInElement().substring(l.getText())).collect(Collectors.joining(","))).toList();
    // getElementById('main') yields two id:main references, 'a  bc' gives one class per name plus
    // one for the whole string, and foo('x') gives none, so nothing follows its "=".
    assertEquals(List.of("'main'=id:main,id:main", "'a  bc'=class:a,class:bc,class:a  bc", "'#top'=id:top",
                         "'div.item'=selector:div,class:item", "'x'="), refs);
  }

  /** Class and id names resolve to the selectors of the module's CSS files (a name that none declares to nothing); find usages
   *  of a class lists the scripts' uses, and renaming it changes them with the CSS file. */
  @Test
  void cssNamesResolveToTheSelectorsOfTheCssFiles() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // Resolves links in the temporary path so it matches the paths that the module and the virtual
    // files report.
    Path dir = Files.createTempDirectory("site").toRealPath();
    // Registers the folder as the module's root, so both files written below belong to the module.
    Module module = ModuleManager.getInstance(host.Registry.project()).newModule("site", dir);
    try {
      PsiManager manager = PsiManager.getInstance(host.Registry.project());
      PsiFile css = manager.findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("site.css"), ".box {}\n.boxy {}\n#main {}\ndiv.box > #main {}\n")));
      PsiFile js = manager.findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("app.js"),
        "$('div.box');\n$('.box');\ndocument.getElementsByClassName('box');\ndocument.getElementById('main');\n$('.ghost');\n")));
      // Maps each class or id reference to its name and to every target of multiResolve, each
      // target shown as its file name followed by its text.
      List<String> targets = PsiTreeUtil.findChildrenOfType(js, JSLiteralExpression.class).stream().flatMap(l -> Arrays.stream(l.getReferences()))
        .filter(r -> r instanceof CssClassOrIdReference).map(r -> r.getCanonicalText() + "=" + Arrays.stream(((CssClassOrIdReference)r).multiResolve(false))
          .map(t -> t.getElement().getContainingFile().getName() + t.getElement().getText()).collect(Collectors.joining(" "))).toList();
      // The four box entries come from one reference each in 'div.box' and '.box' and two in
      // 'box', as with the class list of the first case. Each resolves to both selectors naming
      // .box, and .boxy is never a target. The two main entries from the id call both reach
      // "#main" and the "#main" inside "div.box > #main", while ghost reaches nothing.
      assertEquals(List.of("box=site.css.box site.css.box", "box=site.css.box site.css.box", "box=site.css.box site.css.box",
                           "box=site.css.box site.css.box", "main=site.css#main site.css#main",
                           "main=site.css#main site.css#main", "ghost="), targets);
      // findChildOfType returns the first CssClass in the file, the one in ".box {}".
      CssClass box = PsiTreeUtil.findChildOfType(css, CssClass.class);
      // Only references from the script are kept; the set has three texts even though 'box'
      // carries two references.
      assertEquals(Set.of("'div.box'", "'.box'", "'box'"), ReferencesSearch.search(box).findAll().stream()
        .filter(r -> r.getElement().getContainingFile() == js).map(r -> r.getElement().getText()).collect(Collectors.toSet()));
      // The two false arguments turn off renaming in comments and in text occurrences.
      new RenameProcessor(host.Registry.project(), box, "crate", false, false).run();
      // Both rules naming .box change, while .boxy, which only begins with the same letters, stays
      // as it was.
      assertEquals(".crate {}\n.boxy {}\n#main {}\ndiv.crate > #main {}\n", css.getText());
      // '.ghost' and the id call are left untouched, since neither refers to .box.
      assertEquals("$('div.crate');\n$('.crate');\ndocument.getElementsByClassName('crate');\ndocument.getElementById('main');\n$('.ghost');\n", js.getText());
    }
    finally {
      ModuleManager.getInstance(host.Registry.project()).disposeModule(module);
    }
  }

  /** An id selector inside a longer selector is a use of the id: find usages of "#nav" lists it, and renaming "#nav"
   *  changes it with the other selector and the scripts. */
  @Test
  void idSelectorsInLongerSelectorsAreFoundAndRenamed() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Path dir = Files.createTempDirectory("site").toRealPath();
    Module module = ModuleManager.getInstance(host.Registry.project()).newModule("site", dir);
    try {
      PsiManager manager = PsiManager.getInstance(host.Registry.project());
      PsiFile css = manager.findFile(LocalFileSystem.getInstance().findFileByNioFile(
        Files.writeString(dir.resolve("site.css"), "#nav { padding: 0; }\nul.panel > li#nav { border: 0; }\n")));
      PsiFile js = manager.findFile(LocalFileSystem.getInstance().findFileByNioFile(Files.writeString(dir.resolve("app.js"),
        "document.querySelector(\"#nav\"); document.getElementById(\"nav\");\n")));
      // The first CssIdSelector is the one in the "#nav" rule, so the one in "li#nav" counts as a
      // usage of it.
      CssIdSelector nav = PsiTreeUtil.findChildOfType(css, CssIdSelector.class);
      // Drops the searched selector itself, then shows a usage in the CSS file by its whole
      // enclosing selector and a usage in the script by its literal.
      assertEquals(Set.of("site.css:ul.panel > li#nav", "app.js:\"#nav\"", "app.js:\"nav\""), ReferencesSearch.search(nav).findAll().stream()
        .filter(r -> r.getElement() != nav).map(r -> r.getElement().getContainingFile().getName() + ":" +
          (r.getElement() instanceof CssIdSelector ? PsiTreeUtil.getParentOfType(r.getElement(), CssSelector.class).getText() : r.getElement().getText())).collect(Collectors.toSet()));
      new RenameProcessor(host.Registry.project(), nav, "menu", false, false).run();
      // Both CSS selectors follow the rename, the one inside the longer selector included.
      assertEquals("#menu { padding: 0; }\nul.panel > li#menu { border: 0; }\n", css.getText());
      // Each literal keeps its form: the querySelector string keeps its "#" and the id call still
      // gets the bare name.
      assertEquals("document.querySelector(\"#menu\"); document.getElementById(\"menu\");\n", js.getText());
    }
    finally {
      ModuleManager.getInstance(host.Registry.project()).disposeModule(module);
    }
  }
}
