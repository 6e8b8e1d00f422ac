// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser;

/** Chooses one file of the given extensions. */
public class FileTypeDescriptor extends FileChooserDescriptor {
  public FileTypeDescriptor(String title, String... extensions) {
    super(true, false, false, false, false, false);
    setTitle(title);
  }
}
