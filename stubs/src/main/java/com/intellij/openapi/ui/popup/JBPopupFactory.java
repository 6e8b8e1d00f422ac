// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

public class JBPopupFactory {
  public enum ActionSelectionAid { NUMBERING, ALPHA_NUMBERING, SPEEDSEARCH, MNEMONICS }

  /** The host's one factory, kept. */
  public static JBPopupFactory getInstance() {
    return host.Registry.service(JBPopupFactory.class);
  }

  /**
   * The popup returned has only empty methods, so the step's values are never shown or chosen,
   * unlike the platform's list popup.
   */
  public ListPopup createListPopup(ListPopupStep step) {
    return new ListPopup() {};
  }

  public <T> PopupChooserBuilder<T> createListPopupBuilder(javax.swing.JList<T> list) {
    return new PopupChooserBuilder<>(list);
  }

  /**
   * The content is ignored here, and so are the HTML text, type and listener of the next overload;
   * the platform's balloon shows them.
   */
  public BalloonBuilder createBalloonBuilder(javax.swing.JComponent content) {
    return new BalloonBuilder();
  }

  public BalloonBuilder createHtmlTextBalloonBuilder(String htmlContent, com.intellij.openapi.ui.MessageType messageType, javax.swing.event.HyperlinkListener listener) {
    return new BalloonBuilder();
  }

  /**
   * Null here, where the platform returns a screen point to place a popup at.
   */
  public com.intellij.ui.awt.RelativePoint guessBestPopupLocation(com.intellij.openapi.actionSystem.DataContext dataContext) {
    return null;
  }

  public com.intellij.ui.awt.RelativePoint guessBestPopupLocation(com.intellij.openapi.editor.Editor editor) {
    return null;
  }

  public com.intellij.openapi.ui.popup.PopupChooserBuilder.PopupComponentAdapter<?> createPopupComponentAdapter(com.intellij.openapi.ui.popup.PopupChooserBuilder<?> builder, javax.swing.JList<?> list) { return null; }

  public <T> com.intellij.openapi.ui.popup.IPopupChooserBuilder<T> createPopupChooserBuilder(java.util.List<T> list) { return null; }

  public com.intellij.openapi.ui.popup.ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup actionGroup, com.intellij.openapi.actionSystem.DataContext dataContext, boolean showNumbers, boolean showDisabledActions, boolean honorActionMnemonics, Runnable disposeCallback, int maxRowCount, com.intellij.openapi.util.Condition<com.intellij.openapi.actionSystem.AnAction> preselectActionCondition) { return null; }

  public java.awt.Point getCenterOf(javax.swing.JComponent container, javax.swing.JComponent content) { return null; }

  public boolean isBestPopupLocationVisible(com.intellij.openapi.editor.Editor editor) { return false; }

  public com.intellij.openapi.ui.popup.BalloonBuilder createHtmlTextBalloonBuilder(String htmlContent, javax.swing.Icon icon, java.awt.Color fillColor, javax.swing.event.HyperlinkListener listener) { return null; }

  /**
   * Only the content reaches the popup; preferableFocusComponent and every builder setting are
   * ignored, unlike the platform.
   */
  public com.intellij.openapi.ui.popup.ComponentPopupBuilder createComponentPopupBuilder(javax.swing.JComponent content, javax.swing.JComponent preferableFocusComponent) {
    return new com.intellij.openapi.ui.popup.ComponentPopupBuilder() {
      @Override
      public JBPopup createPopup() {
        return new com.intellij.ui.popup.AbstractPopup(content);
      }
    };
  }

  public com.intellij.openapi.ui.popup.ListPopup createListPopup(com.intellij.openapi.ui.popup.ListPopupStep<?> step, int maxRowCount) { return null; }

  public com.intellij.openapi.ui.popup.JBPopup createMessage(String text) { return null; }

  public com.intellij.openapi.ui.popup.Balloon getParentBalloonFor(java.awt.Component c) { return null; }

  public com.intellij.openapi.ui.popup.ListPopup createConfirmation(String title, Runnable onYes, int defaultOptionIndex) { return null; }

  public com.intellij.openapi.ui.popup.ListPopup createConfirmation(String title, String yesText, String noText, Runnable onYes, int defaultOptionIndex) { return null; }

  public com.intellij.openapi.ui.popup.ListPopup createConfirmation(String title, String yesText, String noText, Runnable onYes, Runnable onNo, int defaultOptionIndex) { return null; }

  public java.util.List<com.intellij.openapi.ui.popup.JBPopup> getChildPopups(java.awt.Component parent) { return null; }

  public com.intellij.openapi.ui.popup.BalloonBuilder createDialogBalloonBuilder(javax.swing.JComponent content, String title) { return null; }

  public com.intellij.openapi.ui.popup.ListPopupStep<?> createActionsStep(com.intellij.openapi.actionSystem.ActionGroup actionGroup, com.intellij.openapi.actionSystem.DataContext dataContext, String actionPlace, boolean showNumbers, boolean showDisabledActions, String title, java.awt.Component component, boolean honorActionMnemonics, int defaultOptionIndex, boolean autoSelectionEnabled) { return null; }

  public boolean isPopupActive() { return false; }

  public com.intellij.openapi.ui.popup.TreePopup createTree(com.intellij.openapi.ui.popup.JBPopup parent, com.intellij.openapi.ui.popup.TreePopupStep<?> step, Object parentValue) { return null; }

  public com.intellij.openapi.ui.popup.TreePopup createTree(com.intellij.openapi.ui.popup.TreePopupStep<?> step) { return null; }

  public com.intellij.openapi.ui.popup.PopupChooserBuilder.PopupComponentAdapter<?> createPopupComponentAdapter(com.intellij.openapi.ui.popup.PopupChooserBuilder<?> builder, javax.swing.JTree tree) { return null; }

  public com.intellij.openapi.ui.popup.PopupChooserBuilder.PopupComponentAdapter<?> createPopupComponentAdapter(com.intellij.openapi.ui.popup.PopupChooserBuilder<?> builder, javax.swing.JTable table) { return null; }

  /**
   * The title, data context, selection aid and showDisabledActions are ignored here; the platform
   * builds the popup's list from them.
   */
  public com.intellij.openapi.ui.popup.ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup actionGroup, com.intellij.openapi.actionSystem.DataContext dataContext, ActionSelectionAid aid, boolean showDisabledActions) {
    javax.swing.JComponent content = new javax.swing.JPanel();
    /* The stand-in shows no window: a shown popup's action group is kept ("popups" in the registry). */
    return new com.intellij.openapi.ui.popup.ListPopup() {
      @Override
      public javax.swing.JComponent getContent() {
        return content;
      }

      @Override
      public void show(com.intellij.ui.awt.RelativePoint point) {
        host.Registry.addExtension("popups", actionGroup);
      }
    };
  }

  public com.intellij.openapi.ui.popup.ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup actionGroup, com.intellij.openapi.actionSystem.DataContext dataContext, ActionSelectionAid aid, boolean showDisabledActions, Runnable disposeCallback, int maxRowCount, com.intellij.openapi.util.Condition<com.intellij.openapi.actionSystem.AnAction> preselectActionCondition, String actionPlace) { return null; }

  /**
   * The dispose callback is dropped and never run here, and maxRowCount in the next overload is
   * ignored; the platform runs the callback when the popup is disposed.
   */
  public com.intellij.openapi.ui.popup.ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup actionGroup, com.intellij.openapi.actionSystem.DataContext dataContext, ActionSelectionAid aid, boolean showDisabledActions, Runnable disposeCallback) {
    return createActionGroupPopup(title, actionGroup, dataContext, aid, showDisabledActions);
  }

  public com.intellij.openapi.ui.popup.ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup actionGroup, com.intellij.openapi.actionSystem.DataContext dataContext, ActionSelectionAid aid, boolean showDisabledActions, Runnable disposeCallback, int maxRowCount) {
    return createActionGroupPopup(title, actionGroup, dataContext, aid, showDisabledActions);
  }

  public com.intellij.ui.awt.RelativePoint guessBestPopupLocation(javax.swing.JComponent component) { return null; }
}
