/*
 * Tests the JavaScript language-level settings page found among the registered project
 * configurables. Each test starts from a freshly built and reset form and the combo box found in
 * it. Each ends by restoring the project's stored level, resetting the Flow settings and disposing
 * the form. One test applies Flow and checks that a file's configured level follows the project
 * unless its folder has its own dialect mapping. The other checks that Flow with an executable
 * that cannot answer is refused and leaves the level as it was.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.dialects.JSDialectsMappings;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.flow.FlowJSSettings;
import com.intellij.lang.javascript.flow.FlowJSSettingsManager;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.TextFieldWithHistoryWithBrowseButton;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javax.swing.JComboBox;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class JSRootConfigurableTest {
  private Project project;
  private JSRootConfigurable page;
  private JComboBox<?> levels;
  private JSLanguageLevel stored;

  @BeforeEach
  void open() throws Exception {
    // Setup fails, with the report's text as the message, if any load report lists failures.
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    project = host.Registry.project();
    // Captured before the page changes anything so close() can put it back; it may be null, which
    // the refusal test counts as DEFAULT.
    stored = JSRootConfiguration.getInstance(project).getStoredLanguageLevel();
    // The page is the first registered project configurable that is a JSRootConfigurable;
    // orElseThrow fails setup when there is none.
    page = host.Registry.<Object>extensions("com.intellij.projectConfigurable").stream()
      .filter(JSRootConfigurable.class::isInstance).map(JSRootConfigurable.class::cast).findFirst().orElseThrow();
    // The form is built and then reset from the settings, so each test starts with no pending
    // change; levels is the first JComboBox met in a depth-first walk of it.
    Component form = page.createComponent();
    page.reset();
    levels = find(form, JComboBox.class);
  }

  @AfterEach
  void close() {
    // Puts back the level captured in open() and updates caches, so files read later see the
    // earlier level again.
    JSRootConfiguration.getInstance(project).storeLanguageLevelAndUpdateCaches(stored);
    // A default FlowJSSettings replaces whatever the refusal test set, including its executable
    // path.
    FlowJSSettingsManager.getInstance(project).loadState(new FlowJSSettings());
    page.disposeUIResources();
  }

  /** The job: the page applies the chosen level to the project; a file's level follows it, unless its folder is mapped. */
  @Test
  void appliesLanguageLevelAndFilesFollowIt() throws Exception {
    // toRealPath resolves any symbolic links in the temporary path, so the files and the mapped
    // folder are looked up by one form of the path.
    Path dir = Files.createTempDirectory("jslevel").toRealPath();
    Files.createDirectories(dir.resolve("old"));
    PsiFile a = psi(Files.writeString(dir.resolve("a.js"), "let a = 1;\n"));
    PsiFile b = psi(Files.writeString(dir.resolve("old/b.js"), "var b = 1;\n"));
    // Right after reset the combo shows DEFAULT and the page reports nothing to apply.
    assertEquals(JSLanguageLevel.DEFAULT, levels.getSelectedItem());
    assertFalse(page.isModified());

    // Choosing FLOW in the combo alone makes the page modified; apply stores it, after which a.js
    // reports FLOW and the page is unmodified again.
    levels.setSelectedItem(JSLanguageLevel.FLOW);
    assertTrue(page.isModified());
    page.apply();
    assertEquals(JSLanguageLevel.FLOW, JSRootConfiguration.getInstance(project).getLanguageLevel());
    assertEquals(JSLanguageLevel.FLOW, DialectDetector.getConfiguredJSLevel(a, project));
    assertFalse(page.isModified());

    // Mapping old/ to ES5 overrides the project level for b.js only; a.js, in the parent folder,
    // stays at FLOW.
    VirtualFile old = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("old"));
    JSDialectsMappings.getInstance(project).setMapping(old, JSLanguageLevel.ES5.getId());
    try {
      assertEquals(JSLanguageLevel.ES5, DialectDetector.getConfiguredJSLevel(b, project));
      assertEquals(JSLanguageLevel.FLOW, DialectDetector.getConfiguredJSLevel(a, project));
    }
    finally {
      // Clearing the mapping in finally keeps it from outliving the test when an assertion fails.
      JSDialectsMappings.getInstance(project).setMapping(old, null);
    }
  }

  /** Flow with a type-checking executable that does not answer is refused, and the level stays. */
  @Test
  void refusesFlowWhoseServerDoesNotAnswer() {
    levels.setSelectedItem(JSLanguageLevel.FLOW);
    // The Flow executable field is the first TextFieldWithHistoryWithBrowseButton under the page's
    // main panel.
    TextFieldWithHistoryWithBrowseButton executable = find(page.getMainPanel(), TextFieldWithHistoryWithBrowseButton.class);
    executable.setText("/nonexistent/flow");
    // apply throws ConfigurationException and the project level stays the captured one, with null
    // counted as DEFAULT.
    assertThrows(ConfigurationException.class, page::apply);
    assertEquals(stored == null ? JSLanguageLevel.DEFAULT : stored, JSRootConfiguration.getInstance(project).getLanguageLevel());
  }

  /**
   * Maps a written NIO path to its virtual file, then to its PSI file.
   */
  private PsiFile psi(Path path) {
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  /**
   * Depth-first: the component itself is checked first, then each child of a Container in order;
   * returns the first match, or null when none is found.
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
