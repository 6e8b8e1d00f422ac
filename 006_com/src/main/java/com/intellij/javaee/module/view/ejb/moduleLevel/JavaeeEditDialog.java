/*
 * Shows one or more committable editing tabs in a dialog, either alone when there is a single tab
 * or inside a tabbed pane. Subclasses supply the tabs through createTabs, which createCenterPanel
 * calls while the dialog is built; every tab then joins a composite committable that is disposed
 * together with the dialog. User activity anywhere in the center component makes the activity
 * listener commit each tab, and switching tabs commits the tab being left and resets the one
 * entered. On OK, the first tab with an error message is brought forward and its message shown;
 * otherwise each tab's closeNotify runs inside one write command before the dialog closes.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.CommonBundle;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.TabbedPaneWrapper;
import com.intellij.ui.UserActivityWatcher;
import com.intellij.util.xml.ui.CommitablePanelUserActivityListener;
import com.intellij.util.xml.ui.CompositeCommittable;
import com.intellij.util.xml.ui.DomUIFactory;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.Nullable;

public abstract class JavaeeEditDialog extends DialogWrapper implements Disposable {
  /**
   * Watches the center component for edits; it is registered only in createCenterPanel, so no
   * activity is reported before the panel exists.
   */
  private final UserActivityWatcher myUserActivityWatcher = DomUIFactory.getDomUIFactory().createEditorAwareUserActivityWatcher();
  private final CommitablePanelUserActivityListener myUserActivityListener;
  /**
   * Null until createCenterPanel runs, yet applyChanges and doOKAction iterate it, so the panel
   * must be built before either can be reached.
   */
  private DialogCommittableTab[] myTabs;
  /**
   * Stays null when there is only one tab, which doOKAction uses to skip selecting the failing
   * tab.
   */
  private TabbedPaneWrapper myTabbedPane;
  private final Project myProject;
  private final CompositeCommittable myCompositeCommittable = new CompositeCommittable();

  public JavaeeEditDialog(final Project project) {
    super(project, false);
    myProject = project;
    // Disposal chains downward: the dialog's own disposable disposes this dialog, which in turn
    // disposes the composite committable holding the tabs.
    Disposer.register(myDisposable, this);
    Disposer.register(this, myCompositeCommittable);
    // Called by the watcher's listener after user activity; it commits every tab so model values
    // follow the controls.
    myUserActivityListener = new CommitablePanelUserActivityListener(project) {
      protected void applyChanges() {
        for (final DialogCommittableTab tab : myTabs) {
          commit(tab);
        }
      }
    };
  }

  public void dispose() {
    super.dispose();
  }

  protected abstract DialogCommittableTab[] createTabs();

  @Nullable
  protected final JComponent createCenterPanel() {
    myTabs = createTabs();
    for (final DialogCommittableTab tab : myTabs) {
      myCompositeCommittable.addComponent(tab);
    }
    final JComponent component;
    // A single tab's component is used directly, with no tab strip and no change listener.
    if (myTabs.length == 1) {
      component = myTabs[0].getComponent();
    }
    else {
      myTabbedPane = new TabbedPaneWrapper(myDisposable);
      for (DialogCommittableTab page : myTabs) {
        addPage(myTabbedPane, page.getTabName(), page.getPanel().getComponent());
      }
      myTabbedPane.setSelectedIndex(0);
      // index remembers the tab being left, starting at 0 to match setSelectedIndex(0). Moving
      // from tab 0 to tab 2 commits tab 0 so its edits reach the model, then resets tab 2 so it
      // shows them.
      myTabbedPane.addChangeListener(new ChangeListener() {
        int index = 0;
        public void stateChanged(ChangeEvent e) {
          myTabs[index].commit();
          index = myTabbedPane.getSelectedIndex();
          myTabs[index].reset();
        }
      });
      component = myTabbedPane.getComponent();
    }
    myUserActivityWatcher.register(component);
    myUserActivityWatcher.addUserActivityListener(myUserActivityListener, this);
    // The change listener only resets tabs entered later, so the first tab must be loaded from the
    // model here.
    myTabs[0].reset();
    return component;
  }

  private static void addPage(final TabbedPaneWrapper pane, final String tabName, JComponent component) {
    component.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    pane.addTab(tabName, component);
  }

  protected void doOKAction() {
    for (final DialogCommittableTab tab : myTabs) {
      // Validation stops at the first tab that reports a message; later tabs are not checked and
      // the dialog stays open.
      if (tab.getErrorMessage() != null) {
        if (myTabbedPane != null) {
          myTabbedPane.setSelectedComponent(tab.getComponent());
        }
        Messages.showErrorDialog(tab.getErrorMessage(), CommonBundle.message("title.error"));
        return;
      }
    }
    // closeNotify may write to the model, so all tabs are notified inside one write command before
    // the dialog closes.
    WriteCommandAction.writeCommandAction(myProject).run(() -> {
      for (final DialogCommittableTab tab : myTabs) {
        tab.closeNotify();
      }
    });

    super.doOKAction();
  }
}
