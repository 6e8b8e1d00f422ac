// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileChooser.ex;

import com.intellij.openapi.actionSystem.DataKey;

/** The data a file chooser takes to create a new file. */
public interface FileChooserKeys {
  DataKey<com.intellij.openapi.fileTypes.FileType> NEW_FILE_TYPE = DataKey.create("NewFileType");
  DataKey<String> NEW_FILE_TEMPLATE_TEXT = DataKey.create("NewFileTemplateText");
}
