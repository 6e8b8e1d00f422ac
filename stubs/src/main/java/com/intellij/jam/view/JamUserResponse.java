// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.view;

/** How the user answered a question that a change of the model asked. */
public interface JamUserResponse {
  /** Asks the question as a yes/no message (the stand-in's messages answer as they are set to). */
  default int showYesNoDialog(String message, String title, javax.swing.Icon icon) {
    return com.intellij.openapi.ui.Messages.showYesNoDialog(message, title, icon);
  }
}
