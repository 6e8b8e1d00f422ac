package com.intellij.lang.javascript.service.ui;

import com.intellij.ide.errorTreeView.ErrorTreeElement;
import com.intellij.ide.errorTreeView.ErrorTreeElementKind;
import com.intellij.ide.errorTreeView.NavigatableMessageElement;
import com.intellij.ide.errorTreeView.NewErrorTreeViewPanel;
import com.intellij.lang.javascript.integration.JSAnnotationError;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import org.junit.jupiter.api.Test;

import javax.swing.ImageIcon;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSLanguageServiceToolWindowManagerTest {
  record Error(int line, String category) implements JSAnnotationError {
    public int getLine() { return line; }
    public int getColumn() { return 0; }
    public String getDescription() { return "e" + line; }
    public String getCategory() { return category; }
  }

  /**
   * The job: a service's current errors go to its tool window's errors tab, the first hundred with a row that shows
   * them all; "hide" ones are left out, an error switches the window's icon, and cleaning empties the tab.
   */
  @Test
  void logsTheServicesErrorsInItsToolWindow() {
    Project project = host.Registry.project();
    ToolWindow window = ToolWindowManager.getInstance(project).registerToolWindow("JSLS", false, ToolWindowAnchor.BOTTOM, project);
    JSLanguageServiceToolWindowManager manager = new JSLanguageServiceToolWindowManager(project, "JSLS", "help", new ImageIcon());
    List<JSAnnotationError> errors = new ArrayList<>();
    for (int i = 0; i < 150; i++) errors.add(new Error(i, i == 0 ? "hide" : i == 1 ? "Warning" : "error"));
    manager.logCurrentErrors(errors, true);

    NewErrorTreeViewPanel panel = (NewErrorTreeViewPanel)window.getContentManager().getContents()[0].getComponent();
    List<ErrorTreeElement> shown = panel.getErrorViewStructure().getElements();
    assertEquals(100, shown.size());
    assertEquals(ErrorTreeElementKind.WARNING, shown.get(0).getKind());
    assertArrayEquals(new String[]{"e2"}, shown.get(1).getText());
    assertNotNull(window.getIcon());

    ((NavigatableMessageElement)shown.get(99)).getNavigatable().navigate(true);
    assertEquals(149, panel.getErrorViewStructure().getElements().size());

    manager.cleanErrorsPanel();
    assertTrue(panel.getErrorViewStructure().getElements().isEmpty());
    assertEquals("Error tracking is not started", panel.getEmptyText().getText());
  }

  /** Naming a service's window where none is registered (in tests) leaves it unnamed, without a failure. */
  @Test
  void namesWithoutToolWindow() {
    JSLanguageServiceToolWindowManager manager = new JSLanguageServiceToolWindowManager(host.Registry.project(), "Unregistered", "help", new ImageIcon());
    assertDoesNotThrow(() -> manager.setName("x"));
  }
}
