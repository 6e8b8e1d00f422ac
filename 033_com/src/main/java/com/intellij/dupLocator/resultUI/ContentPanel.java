/*
 * Wraps a results component in a panel with a vertical action toolbar along its west edge. Every
 * action added later, by addAction, addActionSeparator, addRerunAction or addCloseAction, goes
 * into one shared group, and the toolbar shows it in the order added.
 */
package com.intellij.dupLocator.resultUI;

import com.intellij.dupLocator.DupLocatorBundle;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * A results tab: the results component with a vertical toolbar of actions on its left.
 */
public class ContentPanel {
  private final DefaultActionGroup myActions = new DefaultActionGroup();
  private final JPanel myPanel = new JPanel(new BorderLayout());

  public ContentPanel(JComponent component) {
    myPanel.add(component, BorderLayout.CENTER);
    // The group is passed by reference, so actions added after construction still appear in this
    // toolbar; false makes the toolbar vertical.
    ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar("DuplicatesToolbar", myActions, false);
    // Ties the actions' data context to the results component rather than to the toolbar itself.
    toolbar.setTargetComponent(component);
    myPanel.add(toolbar.getComponent(), BorderLayout.WEST);
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public void addAction(AnAction action) {
    myActions.add(action);
  }

  public void addActionSeparator() {
    myActions.addSeparator();
  }

  /** Runs the given search again. */
  public void addRerunAction(Runnable rerun) {
    addAction(new AnAction(DupLocatorBundle.message("duplicates.rerun.action"), null, AllIcons.Actions.Rerun) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // The caller decides what a rerun does; this only forwards the click.
        rerun.run();
      }
    });
  }

  /** Closes this tab. */
  public void addCloseAction(ContentManager contentManager, Content content) {
    addAction(new AnAction(DupLocatorBundle.message("duplicates.close.action"), null, AllIcons.Actions.Cancel) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // true asks the content manager to dispose the tab's content as it removes it.
        contentManager.removeContent(content, true);
      }
    });
  }
}
