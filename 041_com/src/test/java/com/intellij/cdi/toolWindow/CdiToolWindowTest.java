/*
 * First checks that the 041_com part loaded without failures. It then writes a @Named type and a
 * named bean into cdi-app's folder and creates a second module, plain-app, with nothing in it. An
 * added element finder decides which module sees the CDI API: it answers for Instance only within
 * cdi-app's content, and only while a shared flag is on. The flag is switched off in finally,
 * because the extension stays registered after the method ends. The tool window's content is
 * searched for its JTree, and the tree model is read from root to module to kind node to bean.
 */
package com.intellij.cdi.toolWindow;

import com.intellij.cdi.CdiProjectComponent;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFinder;
import com.intellij.psi.search.GlobalSearchScope;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The registered CDI tool window, made by its factory for the start's project: a module that sees the CDI API (its
 * classes from a registered element finder) is listed with the kinds of nodes the project's CDI view settings (the
 * registered project service's state) switch on, its named beans (of its own Java files) under their names; a module
 * without CDI is not listed.
 */
class CdiToolWindowTest {
  @Test
  void listsCdiModulesWithTheKindsTheSettingsShow(@TempDir Path dir) throws Exception {
    // Picks this part's load report; the assertion message lists what failed to load.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("041_com")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.failed.toString());
    Project project = Registry.project();
    Files.createDirectories(dir.resolve("cdi/javax/inject"));
    Files.createDirectories(dir.resolve("cdi/shop"));
    Files.writeString(dir.resolve("cdi/javax/inject/Named.java"), "package javax.inject; public @interface Named { String value() default \"\"; }");
    Files.writeString(dir.resolve("cdi/shop/Cart.java"), "package shop; @javax.inject.Named(\"basket\") public class Cart {}");
    Module cdi = ModuleManager.getInstance(project).newModule("cdi-app", dir.resolve("cdi"));
    // Nothing is ever written to this folder, and the finder never answers for its scope.
    Module plain = ModuleManager.getInstance(project).newModule("plain-app", dir.resolve("plain"));
    // Overrides only the qualified and simple names, the two values the finder compares and
    // returns.
    PsiClass instance = new PsiClass() {
      @Override public String getQualifiedName() { return "javax.enterprise.inject.Instance"; }
      @Override public String getName() { return "Instance"; }
    };
    // A one-element array lets the anonymous finder read a flag that finally can change later; a
    // captured local boolean could not be reassigned.
    boolean[] listing = {true};
    Registry.addExtension("com.intellij.java.elementFinder", new PsiElementFinder() {
      @Override
      public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        // For example, a lookup of javax.enterprise.inject.Instance in a scope covering cdi-app
        // returns the class, while the same lookup in plain-app's scope returns null.
        return listing[0] && qualifiedName.equals(instance.getQualifiedName()) && scope.isSearchInModuleContent(cdi) ? instance : null;
      }

      @Override
      public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
        // Reuses findClass, so the array holds zero or one class under the same rules.
        PsiClass found = findClass(qualifiedName, scope);
        return found == null ? new PsiClass[0] : new PsiClass[]{found};
      }
    });
    try {
      // Switches the settings' scope flag off before the window's content is read; the two kinds
      // expected below are the ones left on.
      CdiProjectComponent.getInstance(project).getState().scope = false;
      Component view = ToolWindowManager.getInstance(project).getToolWindow("CDI").getContentManager().getContent(0).getComponent();
      TreeModel model = tree(view).getModel();
      Object root = model.getRoot();
      // Only cdi-app is listed, since the finder gives plain-app no CDI API.
      assertEquals(1, model.getChildCount(root));
      Object module = model.getChild(root, 0);
      assertEquals("cdi-app", module.toString());
      List<String> kinds = new ArrayList<>();
      for (int i = 0; i < model.getChildCount(module); i++) kinds.add(model.getChild(module, i).toString());
      // The order matters: index 0, the named-beans node, is read next.
      assertEquals(List.of("Show Named Beans", "Show Qualifiers"), kinds);
      // the named beans of the module's own Java files, under their names
      Object named = model.getChild(module, 0);
      // The single bean is Cart, shown by its @Named value rather than its class name.
      assertEquals(1, model.getChildCount(named));
      assertEquals("basket", model.getChild(named, 0).toString());
    }
    finally {
      // Turned off before disposal, so the still-registered finder answers null from then on.
      listing[0] = false;
      ModuleManager.getInstance(project).disposeModule(cdi);
      ModuleManager.getInstance(project).disposeModule(plain);
    }
  }

  /**
   * Depth-first over child components in their order; returns the first JTree found, or null when
   * the tree holds none.
   */
  private static JTree tree(Component component) {
    if (component instanceof JTree tree) return tree;
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        JTree tree = tree(child);
        if (tree != null) return tree;
      }
    }
    return null;
  }
}
