// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.popup;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.PopupStep;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import java.awt.BorderLayout;
import java.awt.event.InputEvent;

/** A popup of steps: each choice may open the next step's popup as its child. */
public abstract class WizardPopup implements JBPopup {
  private final Project myProject;
  private final WizardPopup myParent;
  private final PopupStep<?> myStep;
  private final JPanel myContent = new JPanel(new BorderLayout());
  private final JLabel myAdComponent = new JLabel();
  protected WizardPopup myChild;
  protected boolean myOk;
  private boolean myVisible;
  private boolean myDisposed;

  protected WizardPopup(Project project, WizardPopup parent, PopupStep<?> step) {
    myProject = project;
    myParent = parent;
    myStep = step;
    myContent.add(myAdComponent, BorderLayout.SOUTH);
  }

  public Project getProject() {
    return myProject;
  }

  public WizardPopup getParent() {
    return myParent;
  }

  public PopupStep getStep() {
    return myStep;
  }

  @Override
  public JComponent getContent() {
    return myContent;
  }

  public JComponent getComponent() {
    return myContent;
  }

  /** The next step's popup, a child of this one. */
  protected abstract WizardPopup createPopup(WizardPopup parent, PopupStep step, Object parentValue);

  public void setAdText(String text) {
    myAdComponent.setText(text);
  }

  public String getAdText() {
    return myAdComponent.getText();
  }

  public void registerAction(String name, int keyCode, int modifier, Action action) {
    myContent.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(keyCode, modifier), name);
    myContent.getActionMap().put(name, action);
  }

  /** The choice made is taken. */
  public void apply() {
  }

  public void setOk(boolean ok) {
    myOk = ok;
  }

  public boolean isOk() {
    return myOk;
  }

  @Override
  public void show(java.awt.Component owner) {
    // Only marks the popup visible and opens no window, unlike the platform's popup, which shows
    // itself next to the owner.
    myVisible = true;
  }

  @Override
  public boolean isVisible() {
    return myVisible && !myDisposed;
  }

  @Override
  public void cancel(InputEvent e) {
    dispose();
  }

  @Override
  public void closeOk(InputEvent e) {
    setOk(true);
    dispose();
  }

  public void disposeChildren() {
    if (myChild != null) {
      myChild.disposeChildren();
      myChild.dispose();
      myChild = null;
    }
  }

  public void disposeAllParents(InputEvent e) {
    dispose();
    if (myParent != null) myParent.disposeAllParents(e);
  }

  @Override
  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    myDisposed = true;
    myVisible = false;
  }
}
