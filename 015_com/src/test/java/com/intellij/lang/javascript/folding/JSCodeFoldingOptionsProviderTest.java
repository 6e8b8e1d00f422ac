/*
 * Checks the JavaScript page of the code-folding options. The page is found among the registered
 * folding option providers, its Swing component is built, and checkboxes are located by label text
 * with a recursive search. The test stores a setting and checks that the page shows it unmodified,
 * then changes two boxes, applies them and reads the settings back.
 */
package com.intellij.lang.javascript.folding;

import com.intellij.application.options.editor.CodeFoldingOptionsProvider;
import org.junit.jupiter.api.Test;

import javax.swing.AbstractButton;
import java.awt.Component;
import java.awt.Container;

import static org.junit.jupiter.api.Assertions.*;

class JSCodeFoldingOptionsProviderTest {
  /**
   * Depth-first search through nested containers for a button whose label equals text. It returns
   * the first match, or null when no button in the tree has that label.
   */
  private static AbstractButton box(Component component, String text) {
    if (component instanceof AbstractButton button && text.equals(button.getText())) return button;
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        AbstractButton found = box(child, text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The job: the registered folding options show the stored JavaScript folding settings and write the chosen ones back. */
  @Test
  void theOptionsWriteTheChosenFoldingSettings() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    CodeFoldingOptionsProvider page = host.Registry.<CodeFoldingOptionsProvider>extensions(CodeFoldingOptionsProvider.class.getName())
      .stream().filter(JSCodeFoldingOptionsProvider.class::isInstance).findFirst().orElseThrow();
    JSCodeFoldingSettings settings = JSCodeFoldingSettings.getInstance();
    // The setting is stored before the component is created, so the box's first state comes from
    // it.
    settings.setCollapseArrayLiterals(true);

    Component panel = page.createComponent();
    assertTrue(box(panel, "Array literals").isSelected());
    // Right after creation the page matches the stored settings, so it reports no change.
    assertFalse(page.isModified());
    box(panel, "Array literals").setSelected(false);
    box(panel, "Object literals").setSelected(true);
    assertTrue(page.isModified());
    page.apply();

    assertFalse(settings.isCollapseArrayLiterals());
    assertTrue(settings.isCollapseObjectLiterals());
    // After apply the page and the settings agree again, so the page is unmodified.
    assertFalse(page.isModified());
  }
}
