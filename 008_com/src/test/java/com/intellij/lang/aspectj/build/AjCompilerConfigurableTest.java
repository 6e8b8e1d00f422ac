/*
 * Checks that the AspectJ back end, found among the registered BackendCompiler extensions, exposes
 * the project's AjIdeaCompilerSettings object as its options and that its settings page
 * round-trips them. The test seeds the settings and builds the page. It then resets the page from
 * the settings and walks the Swing tree to find the parameters editor and the buttons by their
 * text. Finally it edits them, applies, and reads the settings back.
 */
package com.intellij.lang.aspectj.build;

import com.intellij.compiler.impl.javaCompiler.BackendCompiler;
import com.intellij.lang.aspectj.build.config.AjIdeaCompilerSettings;
import com.intellij.openapi.options.Configurable;
import com.intellij.ui.RawCommandLineEditor;

import host.Launcher;
import host.Registry;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AjCompilerConfigurableTest {
  /** The ajc back end's settings page shows the project's compiler options and writes what is changed back into them. */
  @Test
  void settingsPageShowsAndStoresTheProjectsOptions() throws Exception {
    // Each load report must have an empty failed list; its toString becomes the failure message,
    // so a broken load stops the test here rather than at a later lookup.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    // Takes the first BackendCompiler extension that is an AjIdeaCompiler; orElseThrow fails the
    // test if none is registered.
    BackendCompiler compiler = Registry.<Object>extensions("com.intellij.compiler.impl.javaCompiler.BackendCompiler").stream()
      .filter(AjIdeaCompiler.class::isInstance).map(BackendCompiler.class::cast).findFirst().orElseThrow();
    AjIdeaCompilerSettings settings = AjIdeaCompilerSettings.getSettings(Registry.project());
    // The same instance, not an equal copy, so the values written to settings below are what the
    // page shows and what apply must change.
    assertSame(settings, compiler.getOptions());
    settings.cmdLineParams = "-Xlint:ignore";
    settings.debugInfo = true;

    // The page is built, then reset from the seeded settings; right after that reset it is
    // expected to report no change.
    Configurable page = compiler.createConfigurable();
    JComponent component = page.createComponent();
    page.reset();
    assertFalse(page.isModified());
    List<Component> parts = new ArrayList<>();
    collect(component, parts);
    RawCommandLineEditor params = parts.stream().filter(RawCommandLineEditor.class::isInstance).map(RawCommandLineEditor.class::cast).findFirst().orElseThrow();
    assertEquals("-Xlint:ignore", params.getText());
    assertTrue(button(parts, "Generate debug info").isSelected());

    // The trailing space is dropped by apply, which stores "-showWeaveInfo"; Generate debug info
    // is left as reset, so debugInfo stays true.
    params.setText("-showWeaveInfo ");
    button(parts, "Delegate to Javac").setSelected(true);
    assertTrue(page.isModified());
    page.apply();
    assertEquals("-showWeaveInfo", settings.cmdLineParams);
    assertTrue(settings.delegateToJavac);
    assertTrue(settings.debugInfo);
    // After apply the controls and the settings agree again, so the page reports no change.
    assertFalse(page.isModified());
  }

  /**
   * Returns the first button among parts whose text equals text exactly; orElseThrow throws
   * NoSuchElementException when none matches.
   */
  private static AbstractButton button(List<Component> parts, String text) {
    return parts.stream().filter(AbstractButton.class::isInstance).map(AbstractButton.class::cast)
      .filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
  }

  /**
   * Depth-first with the parent before its children: adds component, then recurses into each child
   * when it is a Container, so parts ends up holding the whole tree.
   */
  private static void collect(Component component, List<Component> parts) {
    parts.add(component);
    if (component instanceof Container container) for (Component child : container.getComponents()) collect(child, parts);
  }
}
