/*
 * Checks the AspectJ facet's single editor tab against the module settings it edits. The test
 * creates a facet on a new module and adds to its aspect path an entry naming a module that does
 * not exist. It then builds the tab with a context that only supplies the module and a validators
 * manager that only collects validators. After reset it expects no change and the first
 * validator's error. It then clears the path in the panel and applies, expecting an empty path, a
 * passing validator and no pending change.
 */
package com.intellij.lang.aspectj.facet;

import com.intellij.facet.FacetType;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetEditorValidator;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.lang.aspectj.build.config.AjModuleSettings;
import com.intellij.lang.aspectj.build.config.AjPathEntries;
import com.intellij.lang.aspectj.build.ui.AjPathPanel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;

import host.Launcher;
import host.Registry;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AjFacetEditorTabTest {
  /** The facet's tab shows the module's aspect path, flags an entry that names nothing, and writes the edited path back. */
  @Test
  void tabShowsChecksAndStoresTheAspectPath(@TempDir Path dir) throws Exception {
    // A load report with failures ends the test and prints that report.
    for (Launcher.Report report : Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    AjFacetType type = FacetType.findInstance(AjFacetType.class);
    Module module = ModuleManager.getInstance(Registry.project()).newModule("app", dir);
    AjFacet facet = type.createFacet(module, "AspectJ", type.createDefaultConfiguration(), null);
    // settings is the object the tab edits: the entry added here before reset shows up in the tab,
    // and apply writes back into it.
    AjModuleSettings settings = AjFacetConfiguration.getSettings(facet);
    // A module entry named gone; no module of that name is created, so the validator has something
    // to flag.
    AjPathEntries.Entry gone = new AjPathEntries.ModuleEntry();
    gone.setName("gone");
    settings.aspectPath.add(gone);

    // Collects each validator the tab registers; the components to watch are ignored.
    List<FacetEditorValidator> validators = new ArrayList<>();
    // Only getModule is overridden; the module is the new one created above.
    FacetEditorContext context = new FacetEditorContext() {
      @Override
      public Module getModule() {
        return module;
      }
    };
    FacetValidatorsManager manager = new FacetValidatorsManager() {
      @Override
      public void registerValidator(FacetEditorValidator validator, JComponent... componentsToWatch) {
        validators.add(validator);
      }
    };
    FacetEditorTab[] tabs = facet.getConfiguration().createEditorTabs(context, manager);
    assertEquals(1, tabs.length);
    FacetEditorTab tab = tabs[0];
    JComponent component = tab.createComponent();
    tab.reset();
    assertFalse(tab.isModified());
    // Queries the first validator the tab registered directly, without any UI, and expects the
    // unknown entry to be named in its error.
    assertEquals("Unknown aspect path entry: gone", validators.get(0).check().getErrorMessage());

    AjPathPanel pathPanel = find(component, AjPathPanel.class);
    // Setting null entries counts as a change, and after apply the stored aspect path is empty.
    pathPanel.setEntries(null);
    assertTrue(tab.isModified());
    tab.apply();
    assertTrue(settings.aspectPath.isEmpty());
    // With the unknown entry gone, the same validator now passes.
    assertTrue(validators.get(0).check().isOk());
    assertFalse(tab.isModified());
  }

  /**
   * Depth-first search that returns the first component, the root included, that is an instance of
   * type, or null when there is none.
   */
  private static <T> T find(Component component, Class<T> type) {
    if (type.isInstance(component)) return type.cast(component);
    if (component instanceof Container container) {
      for (Component child : container.getComponents()) {
        T found = find(child, type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
