/*
 * Checks the JavaScript type, call and method hierarchy providers as the host registers them. Each
 * hierarchy test builds a file and picks a PSI element. It then takes the first HierarchyProvider
 * of an extension point, opens that provider's browser on the element and prints the browser's
 * current tree. The printer walks the TreeModel recursively, so each expected string spells out
 * both the nodes' toString values and their nesting. The last test searches references in a file
 * on disk under a temporary module, which is disposed afterwards.
 */
package com.intellij.lang.javascript.hierarchy;

import com.intellij.ide.hierarchy.HierarchyBrowserBaseEx;
import com.intellij.ide.hierarchy.HierarchyProvider;
import com.intellij.ide.hierarchy.TypeHierarchyBrowserBase;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.swing.tree.TreeModel;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSHierarchyProvidersTest {
  @BeforeAll
  static void load() throws Exception {
    // The host is loaded once before all tests; a report with any failure stops the whole class.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  private static HierarchyProvider provider(String point) {
    // An extension point can hold entries of other kinds, so only HierarchyProvider instances are
    // kept; orElseThrow fails the test if none is registered.
    return (HierarchyProvider)host.Registry.<Object>extensions(point).stream().filter(HierarchyProvider.class::isInstance).findFirst().orElseThrow();
  }

  private static PsiFile file(String name, Language language, String text) {
    return PsiFileFactory.getInstance(host.Registry.project()).createFileFromText(name, language, text);
  }

  /** The tree shown, as "node[child, child]". */
  private static String shown(HierarchyProvider provider, PsiElement element, String viewType) {
    // The element reaches the provider through a data context keyed by PSI_ELEMENT's name, as an
    // action's context would pass it. The target the browser is built for comes from getTarget,
    // not from the element itself.
    PsiElement target = provider.getTarget(SimpleDataContext.getSimpleContext(CommonDataKeys.PSI_ELEMENT.getName(), element));
    HierarchyBrowserBaseEx browser = (HierarchyBrowserBaseEx)provider.createHierarchyBrowser(target);
    // With a null view type, the provider's own activation picks the browser's view; otherwise the
    // named view is forced with changeView.
    if (viewType == null) provider.browserActivated(browser); else browser.changeView(viewType);
    TreeModel model = browser.getCurrentTree().getModel();
    return shown(model, model.getRoot());
  }

  /**
   * Each node prints as its toString, followed by its children in List.toString form when it has
   * any. For example, root A with child B, which has child C, prints "A[B[C]]", while a leaf
   * prints with no brackets.
   */
  private static String shown(TreeModel model, Object node) {
    List<String> children = new ArrayList<>();
    for (int i = 0; i < model.getChildCount(node); i++) children.add(shown(model, model.getChild(node, i)));
    return node + (children.isEmpty() ? "" : children.toString());
  }

  /** The job: a class's type hierarchy runs from its topmost superclass down to it; its supertypes tree runs up. */
  @Test
  void typeHierarchyOfAClass() {
    PsiFile file = file("a.ts", Language.findLanguageByID("TypeScript"), "class A {}\nclass B extends A {}\nclass C extends B {}\n");
    JSClass c = PsiTreeUtil.findChildrenOfType(file, JSClass.class).stream().filter(k -> "C".equals(k.getName())).findFirst().orElseThrow();
    HierarchyProvider provider = provider("com.intellij.typeHierarchyProvider");
    // The default view for C starts at its topmost superclass A and runs down to C.
    assertEquals("A[B[C]]", shown(provider, c, null));
    // The supertypes view starts at C and runs up through B to A.
    assertEquals("C[B[A]]", shown(provider, c, TypeHierarchyBrowserBase.getSupertypesHierarchyType()));
  }

  /** The job: a function's callers, each once with its number of calls; a caller's own callers below it. */
  @Test
  void callersOfAFunction() {
    PsiFile file = file("b.js", JavascriptLanguage.INSTANCE,
      "function f() {}\nfunction g() { f(); f(); }\nfunction h() { g(); }\nclass K { m() { return f(); } }\n");
    // findChildOfType returns the first JSFunction in document order, which is f.
    JSFunction f = PsiTreeUtil.findChildOfType(file, JSFunction.class);
    // g calls f twice, yet it appears once, labelled "(2 usages)", and h, which calls g, sits
    // below it. The method m of K is also listed as a caller.
    assertEquals("f[g (2 usages)[h], m]", shown(provider("com.intellij.callHierarchyProvider"), f, null));
  }

  /** The job: a method's hierarchy, its view keyed to the host's method hierarchy action. */
  @Test
  void methodHierarchyOfAMethod() {
    PsiFile file = file("c.ts", Language.findLanguageByID("TypeScript"), "class A { m() {} }\nclass B extends A { m() {} }\n");
    // The first JSFunction here is A's m, not the override in B.
    JSFunction m = PsiTreeUtil.findChildOfType(file, JSFunction.class);
    assertEquals("A ()", shown(provider("com.intellij.methodHierarchyProvider"), m, null));
  }

  /** The references to a function in its file, searched without a scope. */
  @Test
  void referencesAreFoundWithoutAScope(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
    java.nio.file.Files.writeString(dir.resolve("a.js"), "function f() {}\nf();\nf();\n");
    // The file is placed under a new module rooted at the temporary directory, so the project
    // includes it before PsiManager looks it up.
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(host.Registry.project()).newModule("refs", dir);
    try {
      PsiFile a = com.intellij.psi.PsiManager.getInstance(host.Registry.project())
        .findFile(com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("a.js")));
      JSFunction f = PsiTreeUtil.findChildOfType(a, JSFunction.class);
      // The file holds two calls f(), and the search gets no scope argument, so it must count 2
      // references.
      assertEquals(2, com.intellij.psi.search.searches.ReferencesSearch.search(f).findAll().size());
    }
    finally {
      // Disposing in finally removes the module even when the assertion fails, so it does not stay
      // in the shared project for later tests.
      com.intellij.openapi.module.ModuleManager.getInstance(host.Registry.project()).disposeModule(module);
    }
  }
}
