/*
 * Lays a console view out in a BorderLayout panel: the header goes north, the console's component
 * in the centre and, where actions are given, a vertical toolbar west whose actions take this
 * panel as their context. The help id is only stored here, for the console tab that shows the
 * panel.
 */
package com.intellij.lang.javascript.service.ui;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A language service's console with its actions' toolbar on the left and an optional header above. */
public class JSConsoleViewPanel extends JPanel {
  /**
   * JSLanguageServiceConsole reads this through getHelpId and gives it to the tab it creates.
   */
  @NotNull private final String myHelpId;

  public JSConsoleViewPanel(@NotNull Project project, @NotNull String helpId, @Nullable JComponent header,
                            @NotNull ConsoleView console, AnAction @Nullable [] actions) {
    super(new BorderLayout());
    myHelpId = helpId;
    if (header != null) add(header, BorderLayout.NORTH);
    JComponent component = console.getComponent();
    if (component != null) add(component, BorderLayout.CENTER);
    if (actions != null && actions.length > 0) {
      // The false argument makes the toolbar vertical; a null or empty action array adds no
      // toolbar at all.
      ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("JSLanguageServiceConsole", new DefaultActionGroup(actions), false);
      if (toolbar != null && toolbar.getComponent() != null) {
        // Actions then take their data context from this panel, not from whatever component has
        // focus.
        toolbar.setTargetComponent(this);
        add(toolbar.getComponent(), BorderLayout.WEST);
      }
    }
  }

  @NotNull
  public String getHelpId() {
    return myHelpId;
  }
}
