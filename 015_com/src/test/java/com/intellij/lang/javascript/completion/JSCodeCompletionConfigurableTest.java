/*
 * Checks that the registered completion settings page shows the stored options and writes the
 * chosen ones back. The test loads the host, picks the page out of the application configurables,
 * and seeds the settings. It then builds the page's Swing component and finds three checkboxes by
 * their exact labels with a recursive search. Finally it toggles them, applies the page and reads
 * the settings back. Seeding happens before createComponent, so the unmodified check compares the
 * page against the seeded values.
 */
package com.intellij.lang.javascript.completion;

import com.intellij.lang.javascript.settings.JSApplicationSettings;
import com.intellij.openapi.options.Configurable;
import org.junit.jupiter.api.Test;

import javax.swing.AbstractButton;
import java.awt.Component;
import java.awt.Container;

import static org.junit.jupiter.api.Assertions.*;

class JSCodeCompletionConfigurableTest {
  /**
   * Searches the component tree depth first and returns the first button whose text equals the
   * label exactly. A container's children are tried in order, and the first match ends the search;
   * with no match anywhere the result is null.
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

  /** The job: the registered settings page shows the stored completion options and writes the chosen ones back. */
  @Test
  void thePageWritesTheChosenCompletionOptions() throws Exception {
    // Every load report must list no failures, so a broken extension fails the test here rather
    // than in a later assertion.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    Configurable page = host.Registry.<Configurable>extensions("com.intellij.applicationConfigurable").stream()
      .filter(JSCodeCompletionConfigurable.class::isInstance).findFirst().orElseThrow();
    JSApplicationSettings settings = JSApplicationSettings.getInstance();
    // The starting state is names off and NAMES_ONLY, so the values asserted after apply can only
    // come from the page.
    settings.setUseVarNamesCompletion(false);
    settings.setVariableCompletionKind(JSApplicationSettings.VariableCompletionKind.NAMES_ONLY);

    Component panel = page.createComponent();
    assertFalse(page.isModified());
    AbstractButton names = box(panel, "Variable and parameter names");
    AbstractButton types = box(panel, "With their types");
    // Selecting both the names box and the types box is expected to store TYPES_FOR_PARAMS as the
    // completion kind.
    names.setSelected(true);
    types.setSelected(true);
    // If no button carries this label, box returns null and this call throws a
    // NullPointerException.
    box(panel, "Complete with optional chaining").setSelected(false);
    assertTrue(page.isModified());
    page.apply();

    assertTrue(settings.isUseVarNamesCompletion());
    assertEquals(JSApplicationSettings.VariableCompletionKind.TYPES_FOR_PARAMS, settings.getVariableCompletionKind());
    assertFalse(settings.isOptChainCompletion());
    // After apply, the page matches the stored settings again, so it reports no modification.
    assertFalse(page.isModified());
  }
}
