// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components

import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.TextFieldWithBrowseButton

/** A text field with a browse button whose dialog chooses what the descriptor allows. */
fun textFieldWithBrowseButton(project: Project?, browseDialogTitle: String? = null,
                              fileChooserDescriptor: FileChooserDescriptor): TextFieldWithBrowseButton =
  TextFieldWithBrowseButton().apply { addBrowseFolderListener(browseDialogTitle ?: "", "", project, fileChooserDescriptor) }

fun textFieldWithBrowseButton(project: Project?, fileChooserDescriptor: FileChooserDescriptor): TextFieldWithBrowseButton =
  textFieldWithBrowseButton(project, null, fileChooserDescriptor)
