// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui;

import javax.swing.Icon;

public class MessageDialogBuilder {
  public static YesNo yesNo(String title, String message) {
    return new YesNo();
  }

  public static class YesNo {
    public YesNo doNotAsk(DialogWrapper.DoNotAskOption doNotAskOption) {
      return this;
    }

    public YesNo icon(Icon icon) {
      return this;
    }

    public YesNo yesText(String text) {
      return this;
    }

    public YesNo noText(String text) {
      return this;
    }

    /** The stand-in host asks no one: the answer is no. */
    public int show() {
      return Messages.NO;
    }

    public boolean ask(com.intellij.openapi.project.Project project) {
      return false;
    }

    public boolean ask(java.awt.Component parent) {
      return false;
    }
  }
}
