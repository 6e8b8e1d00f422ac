// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;

public class DialogWrapper {
  public enum IdeModalityType { IDE, PROJECT, MODELESS }

  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;
  /** The client property that marks a dialog's content panel. */
  public static final String DIALOG_CONTENT_PANEL_PROPERTY = "isDialogContentPanel";
  private boolean myResizable = true;

  public void setResizable(boolean resizable) {
    myResizable = resizable;
  }

  public boolean isResizable() {
    return myResizable;
  }

  /** The panel left of the dialog's buttons; none by default. */
  protected javax.swing.JPanel createSouthAdditionalPanel() {
    return null;
  }
  private final Project myProject;
  private String myTitle;
  private int myExitCode = CANCEL_EXIT_CODE;

  protected DialogWrapper(Project project) {
    myProject = project;
  }

  protected DialogWrapper(Project project, boolean canBeParent) {
    myProject = project;
  }

  protected DialogWrapper(java.awt.Component parent, boolean canBeParent) {
    myProject = null;
  }

  protected DialogWrapper(boolean canBeParent) {
    myProject = null;
  }

  protected void init() {
  }

  /** Makes the dialog's default actions (OK, Cancel), while the dialog is constructed (before its subclass's constructor). */
  protected void createDefaultActions() {
  }

  /** Starts checking the input as it changes; the stand-in checks it when OK is pressed. */
  protected void initValidation() {
  }

  /** The dialog whose content holds the component; null where it is in none (the stand-in host shows no dialogs). */
  public static DialogWrapper findInstance(java.awt.Component component) {
    return null;
  }

  /** The dialog's content. */
  public java.awt.Container getContentPane() {
    return getContentPanel();
  }

  public javax.swing.JRootPane getRootPane() {
    return null;
  }

  protected int getErrorTextAlignment() {
    return javax.swing.SwingConstants.LEADING;
  }

  protected boolean shouldAddErrorNearButtons() {
    return false;
  }

  protected boolean isMoveHelpButtonLeft() {
    return true;
  }

  /** The stand-in host shows no window: there is nothing to size. */
  public void pack() {
  }

  public void setTitle(String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  protected void setOKButtonText(String text) {
  }

  /** The OK action's state. */
  public void setOKActionEnabled(boolean enabled) {
    myOKAction.setEnabled(enabled);
  }

  public boolean isOKActionEnabled() {
    return myOKAction.isEnabled();
  }

  protected JComponent createCenterPanel() {
    return null;
  }

  protected JComponent createNorthPanel() {
    return null;
  }

  protected JComponent createSouthPanel() {
    return null;
  }

  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  protected ValidationInfo doValidate() {
    return null;
  }

  protected void doOKAction() {
    close(OK_EXIT_CODE);
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  public void close(int exitCode) {
    myExitCode = exitCode;
  }

  /** The stand-in host shows no window: the dialog closes as cancelled. */
  public void show() {
  }

  public boolean showAndGet() {
    show();
    return isOK();
  }

  public boolean isOK() {
    return myExitCode == OK_EXIT_CODE;
  }

  public int getExitCode() {
    return myExitCode;
  }

  private boolean myDisposed;
  private final javax.swing.JPanel myContentPanel = new javax.swing.JPanel(new java.awt.BorderLayout());

  protected void dispose() {
    myDisposed = true;
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  /** The panel the dialog's content goes in. */
  public javax.swing.JPanel getContentPanel() {
    return myContentPanel;
  }

  public enum DialogStyle { NO_STYLE, COMPACT }

  protected DialogStyle getStyle() {
    return DialogStyle.NO_STYLE;
  }

  protected java.awt.Dimension getInitialSize() {
    return null;
  }

  protected String getDimensionServiceKey() {
    return null;
  }

  public Project getProject() {
    return myProject;
  }

  /** A "do not ask again" check box. */
  public interface DoNotAskOption extends com.intellij.openapi.ui.DoNotAskOption {
    default boolean isToBeShown() {
      return true;
    }

    default void setToBeShown(boolean toBeShown, int exitCode) {
    }

    default boolean canBeHidden() {
      return true;
    }

    default boolean shouldSaveOptionsOnCancel() {
      return false;
    }

    default String getDoNotShowMessage() {
      return "Do not ask again";
    }

    abstract class Adapter implements DoNotAskOption {
      public abstract void rememberChoice(boolean isSelected, int exitCode);

      @Override
      public void setToBeShown(boolean toBeShown, int exitCode) {
        rememberChoice(!toBeShown, exitCode);
      }
    }
  }

  protected final com.intellij.openapi.Disposable myDisposable = () -> { };

  public com.intellij.openapi.Disposable getDisposable() {
    return myDisposable;
  }

  protected DialogWrapper(Project project, java.awt.Component parentComponent, boolean canBeParent, IdeModalityType ideModalityType) {
    this(project, canBeParent);
  }

  protected String getHelpId() {
    return null;
  }

  /** Checks the dialog's input from now on, as the user types. */
  protected void startTrackingValidation() {
  }

  /** Every problem of the input; by default the one of doValidate. */
  protected java.util.List<ValidationInfo> doValidateAll() {
    ValidationInfo info = doValidate();
    return info == null ? java.util.List.of() : java.util.List.of(info);
  }

  /** The dialog's OK action, kept: its name may be changed, and it runs {@code doOKAction}. */
  protected javax.swing.Action myOKAction = new javax.swing.AbstractAction("OK") {
    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
      doOKAction();
    }
  };

  {
    createDefaultActions();
  }

  protected javax.swing.Action getCancelAction() {
    return new javax.swing.AbstractAction("Cancel") {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        doCancelAction();
      }
    };
  }

  protected javax.swing.Action getOKAction() {
    return myOKAction;
  }

  protected void setCancelButtonText(String text) {
  }
  /** The input is checked only after the first OK press. */
  protected boolean postponeValidation() {
    return true;
  }
}
