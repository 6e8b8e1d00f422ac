// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.messages;

public interface MessagesService {

  /**
   * Shows nothing and returns 0, the first option, whatever defaultOptionIndex is, unlike the
   * platform, which shows the dialog and returns the index of the pressed button.
   */
  default int showMessageDialog(com.intellij.openapi.project.Project project, java.awt.Component parentComponent, String message, String title, String[] options, int defaultOptionIndex, int focusedOptionIndex, javax.swing.Icon icon, com.intellij.openapi.ui.DialogWrapper.DoNotAskOption doNotAskOption, boolean alwaysUseIdeaUI) { return 0; }

  default int showMoreInfoMessageDialog(com.intellij.openapi.project.Project project, String message, String title, String moreInfo, String[] options, int defaultOptionIndex, int focusedOptionIndex, javax.swing.Icon icon) { return 0; }

  default int showTwoStepConfirmationDialog(String message, String title, String[] options, String checkboxText, boolean checked, int defaultOptionIndex, int focusedOptionIndex, javax.swing.Icon icon, com.intellij.util.PairFunction<? super Integer, ? super javax.swing.JCheckBox, Integer> exitFunc) { return 0; }

  default String showPasswordDialog(com.intellij.openapi.project.Project project, String message, String title, javax.swing.Icon icon, com.intellij.openapi.ui.InputValidator validator) { return null; }

  default String showInputDialog(com.intellij.openapi.project.Project project, java.awt.Component parentComponent, String message, String title, javax.swing.Icon icon, String initialValue, com.intellij.openapi.ui.InputValidator validator, com.intellij.openapi.util.TextRange selection, String comment) { return null; }

  default String showMultilineInputDialog(com.intellij.openapi.project.Project project, String message, String title, String initialValue, javax.swing.Icon icon, com.intellij.openapi.ui.InputValidator validator) { return null; }

  default com.intellij.openapi.util.Pair<String, Boolean> showInputDialogWithCheckBox(String message, String title, String checkboxText, boolean checked, boolean checkboxEnabled, javax.swing.Icon icon, String initialValue, com.intellij.openapi.ui.InputValidator validator) { return null; }

  default String showEditableChooseDialog(String message, String title, javax.swing.Icon icon, String[] values, String initialValue, com.intellij.openapi.ui.InputValidator validator) { return null; }

  default int showChooseDialog(com.intellij.openapi.project.Project project, java.awt.Component parentComponent, String message, String title, String[] values, String initialValue, javax.swing.Icon icon) { return 0; }

  default void showTextAreaDialog(javax.swing.JTextField textField, String title, String dimensionServiceKey, com.intellij.util.Function<? super String, ? extends java.util.List<String>> parser, com.intellij.util.Function<? super java.util.List<String>, String> lineJoiner) { }

  default char[] showPasswordDialog(java.awt.Component parentComponent, String message, String title, javax.swing.Icon icon, com.intellij.openapi.ui.InputValidator validator) { return null; }

  default int showMessageDialog(com.intellij.openapi.project.Project project, java.awt.Component parentComponent, String message, String title, String[] options, int defaultOptionIndex, int focusedOptionIndex, javax.swing.Icon icon, com.intellij.openapi.ui.DoNotAskOption doNotAskOption, boolean alwaysUseIdeaUI, String helpId) {
    return 0;
  }

  static MessagesService getInstance() {
    // Each call gives a new instance holding only these defaults, unlike the platform, which
    // returns its registered application service, so no method here ever shows a dialog.
    return new MessagesService() {};
  }

  default int showMessageDialog(com.intellij.openapi.project.Project project, java.awt.Component parentComponent, String message, String title, String[] options, int defaultOptionIndex, int focusedOptionIndex, javax.swing.Icon icon, com.intellij.openapi.ui.DialogWrapper.DoNotAskOption doNotAskOption, boolean alwaysUseIdeaUI, String helpId) {
    // The help id is dropped, and the call goes to the overload above, which returns 0.
    return showMessageDialog(project, parentComponent, message, title, options, defaultOptionIndex, focusedOptionIndex, icon, doNotAskOption, alwaysUseIdeaUI);
  }
}
