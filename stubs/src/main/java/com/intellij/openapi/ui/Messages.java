// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.Icon;

public class Messages {
  public static final int YES = 0;
  public static final int NO = 1;

  public static int showYesNoDialog(Project project, String message, String title, String yesText, String noText, Icon icon) {
    return showYesNoDialog(project, message, title, icon);
  }

  public static int showYesNoDialog(String message, String title, Icon icon) {
    return showYesNoDialog((Project)null, message, title, icon);
  }

  public static int showYesNoDialog(Project project, String message, String title, Icon icon) {
    return NO;
  }

  /** The stand-in shows no dialog: it prints the title and the message, and the answer is cancel. */
  public static int showYesNoCancelDialog(Project project, String message, String title, String yesText, String noText,
                                          String cancelText, Icon icon) {
    System.out.println(title + ": " + message);
    return CANCEL;
  }

  /** The same, over a component. */
  public static int showYesNoCancelDialog(java.awt.Component parent, String message, String title, String yesText, String noText,
                                          String cancelText, Icon icon) {
    return showYesNoCancelDialog((Project)null, message, title, yesText, noText, cancelText, icon);
  }

  public static Icon getWarningIcon() {
    return null;
  }

  /** The stand-in shows no dialog: it prints the title and the message. */
  public static void showMessageDialog(String message, String title, Icon icon) {
    System.out.println(title + ": " + message);
  }

  /** The stand-in shows no dialog: it prints the title and the message. */
  public static void showMessageDialog(Project project, String message, String title, Icon icon) {
    System.out.println(title + ": " + message);
  }

  /** The stand-in shows no dialog: it prints the title and the message. */
  public static void showWarningDialog(Project project, String message, String title) {
    System.out.println(title + ": " + message);
  }

  /** The stand-in shows no dialog: it prints the title and the message. */
  public static void showErrorDialog(Project project, String message, String title) {
    System.out.println(title + ": " + message);
  }

  public static Icon getErrorIcon() {
    return null;
  }

  public static void showInfoMessage(java.awt.Component component, String message, String title) {
    showInfoMessage(message, title);
  }

  public static void showInfoMessage(Project project, String message, String title) {
    showInfoMessage(message, title);
  }

  public static void showInfoMessage(String message, String title) {
  }

  /** The stand-in shows no dialog: it prints the title and the message. */
  public static void showErrorDialog(String message, String title) {
    System.out.println(title + ": " + message);
  }

  public static final int OK = 0;
  public static final int CANCEL = 2;

  /** The stand-in shows no dialog: the answer is Cancel. */
  public static int showOkCancelDialog(String message, String title, String okText, String cancelText, Icon icon) {
    return CANCEL;
  }

  public static String getCancelButton() {
    return "Cancel";
  }

  public static String getYesButton() {
    return "Yes";
  }

  public static String getNoButton() {
    return "No";
  }

  public static String getOkButton() {
    return "OK";
  }

  public static Icon getQuestionIcon() {
    return null;
  }

  /** The stand-in shows no dialog: the answer is Cancel, and the "do not ask" box stays clear. */
  public static int showOkCancelDialog(String message, String title, String okText, String cancelText, Icon icon,
                                       DialogWrapper.DoNotAskOption doNotAskOption) {
    return CANCEL;
  }

  /** The stand-in shows no dialog: it prints the title and the message. */
  public static void showErrorDialog(java.awt.Component component, String message, String title) {
    showErrorDialog(message, title);
  }

  /** The stand-in shows no dialog: it prints the message. */
  public static void showErrorDialog(java.awt.Component component, String message) {
    showErrorDialog(message, "");
  }

  /** The stand-in shows no dialog: the answer is Cancel (null). */
  public static String showInputDialog(String message, String title, Icon icon, String initialValue, InputValidator validator) {
    return null;
  }

  /** The stand-in shows no dialog: the answer is Cancel (null). */
  public static String showInputDialog(com.intellij.openapi.project.Project project, String message, String title, Icon icon,
                                       String initialValue, InputValidator validator) {
    return null;
  }

  /** The stand-in shows no dialog: the answer is Cancel (null). */
  public static String showInputDialog(java.awt.Component parent, String message, String title, Icon icon, String initialValue,
                                       InputValidator validator) {
    return null;
  }

  /** The stand-in shows no dialog: the default option is the answer. */
  /** The stand-in shows no dialog: the default option is the answer. */
  public static int showIdeaMessageDialog(com.intellij.openapi.project.Project project, String message, String title, String[] options,
                                          int defaultOptionIndex, Icon icon, DialogWrapper.DoNotAskOption doNotAskOption) {
    return defaultOptionIndex;
  }

  public static int showDialog(String message, String title, String[] options, int defaultOptionIndex, Icon icon) {
    return showDialog((java.awt.Component)null, message, title, options, defaultOptionIndex, icon);
  }

  public static int showDialog(java.awt.Component parent, String message, String title, String[] options, int defaultOptionIndex, Icon icon) {
    return defaultOptionIndex;
  }

  public static int showDialog(com.intellij.openapi.project.Project project, String message, String title, String[] options,
                               int defaultOptionIndex, Icon icon) {
    return defaultOptionIndex;
  }

  /** The stand-in shows no dialog: the answer is Cancel. */
  public static int showOkCancelDialog(Project project, String message, String title, Icon icon) {
    return CANCEL;
  }

  /** The stand-in shows no dialog: the answer is Cancel. */
  public static int showOkCancelDialog(Project project, String message, String title, String okText, String cancelText, Icon icon) {
    return CANCEL;
  }

  /** The stand-in shows no dialog: the answer is Cancel. */
  public static int showOkCancelDialog(java.awt.Component parent, String message, String title, String okText, String cancelText,
                                       Icon icon) {
    return CANCEL;
  }

  public static int showYesNoCancelDialog(String message, String title, Icon icon) {
    return showYesNoCancelDialog((Project)null, message, title, icon);
  }

  public static int showYesNoCancelDialog(Project project, String message, String title, Icon icon) {
    return showYesNoCancelDialog(project, message, title, "Yes", "No", "Cancel", icon);
  }

  /** The stand-in shows no dialog: the answer is Cancel (null). */
  public static String showPasswordDialog(com.intellij.openapi.project.Project project, String message, String title, Icon icon) {
    return null;
  }

  /** The stand-in shows no dialog: the answer is Cancel (null). */
  public static String showInputDialog(com.intellij.openapi.project.Project project, String message, String title, Icon icon,
                                       String initialValue, InputValidator validator, com.intellij.openapi.util.TextRange selection,
                                       String comment) {
    return null;
  }

  /** Asks for one of the values; the stand-in shows no dialog and gets no answer (-1). */
  public static int showChooseDialog(Project project, String message, String title, Icon icon, String[] values, String initialValue) {
    return -1;
  }

  /** Asks the question; the stand-in shows no dialog and answers no. */
  public static int showYesNoDialog(java.awt.Component parent, String message, String title, Icon icon) {
    return NO;
  }
}
