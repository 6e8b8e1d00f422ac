// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.fileTemplates;

import javax.swing.Icon;

/** A template of a group, by file name, with its icon. */
public class FileTemplateDescriptor {
  private final String myFileName;
  private final Icon myIcon;

  public FileTemplateDescriptor(String fileName, Icon icon) {
    myFileName = fileName;
    myIcon = icon;
  }

  public String getFileName() {
    return myFileName;
  }

  public Icon getIcon() {
    return myIcon;
  }

  public String getDisplayName() {
    return myFileName;
  }
}
