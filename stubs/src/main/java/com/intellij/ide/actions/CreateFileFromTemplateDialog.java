// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.actions;

import javax.swing.Icon;

/** The dialog that asks for a new file's name and kind. */
public class CreateFileFromTemplateDialog {
  /** What the dialog offers: its title and the kinds of file, each with its template. */
  public interface Builder {
    Builder setTitle(String title);

    Builder addKind(String kind, Icon icon, String templateName);
  }
}
