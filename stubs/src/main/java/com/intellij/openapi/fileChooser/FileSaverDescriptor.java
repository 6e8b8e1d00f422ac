// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser;

public class FileSaverDescriptor extends FileChooserDescriptor {
  public FileSaverDescriptor(String title, String description, String... extensions) {
    super(true, false, false, false, false, false);
  }
}
