/*
 * Drives the auto-import settings page through its Swing form. The page is found among the
 * registered providers, its form is built and reset from the application settings, and then the
 * TypeScript switch is turned off and applied. The finally block turns the switch back on and
 * applies again, so later tests see the settings as they were.
 */
package com.intellij.lang.typescript.settings;

import com.intellij.lang.javascript.settings.JSApplicationSettings;
import com.intellij.openapi.project.Project;
import org.junit.jupiter.api.Test;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import static org.junit.jupiter.api.Assertions.*;

class JSImportOptionsProviderTest {
  /** The job: the registered auto-import options show and store the ES6 and TypeScript import settings. */
  @Test
  void showsAndAppliesImportOptions() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    JSImportOptionsProvider page = host.Registry.<Object>extensions("com.intellij.application.options.editor.AutoImportOptionsProvider").stream()
      .filter(JSImportOptionsProvider.class::isInstance).map(JSImportOptionsProvider.class::cast).findFirst().orElseThrow();
    Project project = host.Registry.project();
    JSApplicationSettings settings = JSApplicationSettings.getInstance();
    JPanel form = (JPanel)page.createComponent();
    // The checkboxes are taken by position: index 0 is the ES6 switch and index 2 the TypeScript
    // switch. The on-the-fly box is the third child of the panel at index 4, so a change to the
    // form's layout breaks these casts.
    JCheckBox es6 = (JCheckBox)form.getComponent(0), ts = (JCheckBox)form.getComponent(2);
    JCheckBox onTheFly = (JCheckBox)((JPanel)form.getComponent(4)).getComponent(2);
    page.reset();
    // After reset, both switches start on and the dependent box is enabled.
    assertTrue(ts.isSelected() && es6.isSelected() && onTheFly.isEnabled());
    assertFalse(page.isModified());
    try {
      ts.setSelected(false);
      // The box is set to the opposite of the stored value, so that apply has a real change to
      // store for it.
      onTheFly.setSelected(!settings.hasTSUnambiguousImportsOnTheFly(project));
      // Unchecking the TypeScript switch disables its dependent box at once, before anything is
      // applied.
      assertFalse(onTheFly.isEnabled(), "TypeScript's options follow its switch");
      assertTrue(page.isModified());
      page.apply();
      assertFalse(settings.isUseTypeScriptAutoImport());
      assertEquals(onTheFly.isSelected(), settings.hasTSUnambiguousImportsOnTheFly(project));
      // The stored on-the-fly value may be true, but its effective value stays false while
      // TypeScript auto-import is off.
      assertFalse(settings.hasTSUnambiguousImportsOnTheFlyEffective(project));
      assertFalse(page.isModified());
    }
    finally {
      ts.setSelected(true);
      // Flipping the box again undoes the flip made in the try block, so the stored value returns
      // to what it was.
      onTheFly.setSelected(!onTheFly.isSelected());
      page.apply();
    }
    assertTrue(settings.isUseTypeScriptAutoImport());
  }
}
