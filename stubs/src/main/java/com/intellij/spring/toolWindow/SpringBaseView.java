// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.toolWindow;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.util.messages.MessageBusConnection;

/** A Spring tool window view: a toolbar and a root finder panel, rebuilt on a full update. */
public abstract class SpringBaseView extends SimpleToolWindowPanel implements Disposable {
  protected final Project myProject;
  protected FinderRecursivePanel myRootPanel;

  protected SpringBaseView(Project project) {
    super(false, true);
    myProject = project;
    performFullUpdate();
  }

  protected abstract FinderRecursivePanel createRootPanel();

  /** A connection, ended with this view, for the project and module change topics. */
  protected MessageBusConnection installProjectModuleListener() {
    return myProject.getMessageBus().connect(this);
  }

  /** Makes the root panel again. */
  protected void performFullUpdate() {
    if (myRootPanel != null) myRootPanel.dispose();
    myRootPanel = createRootPanel();
    myRootPanel.initPanel();
    setContent(myRootPanel);
  }

  /** Refreshes what the panels right of the root show. */
  protected void performDetailsUpdate() {
    myRootPanel.updateRightComponent(true);
  }

  protected AnAction getHelpAction() {
    return new AnAction("Help") {
      @Override
      public void actionPerformed(AnActionEvent e) {
      }
    };
  }

  @Override
  public void dispose() {
    if (myRootPanel != null) myRootPanel.dispose();
  }
}
