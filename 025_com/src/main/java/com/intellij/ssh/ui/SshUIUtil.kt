/*
 * Supplies SSH settings UI helpers. One writes an auth type's label, with an optional grayed note,
 * into colored text. Another builds a browse listener that picks a private key file for a text
 * field and opens in the home SSH directory when the field names no file. A third opens the SSH
 * configuration page of Settings.
 */
@file:JvmName("SshUIUtil")

package com.intellij.ssh.ui

import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.ComponentWithBrowseButton
import com.intellij.openapi.ui.TextComponentAccessor
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.remote.AuthType
import com.intellij.ssh.getHomeSshDirectory
import com.intellij.ssh.SshBundle
import com.intellij.ui.ColoredTextContainer
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.SystemProperties
import javax.swing.JTextField

private const val noteSeparator = " "

fun ColoredTextContainer.append(authType: AuthType) {
  val description = AuthTypeDescription[authType]
  append(description.label, SimpleTextAttributes.REGULAR_ATTRIBUTES)
  // A note follows the label after one space in small gray text; without a note, only the label is
  // written.
  if (description.note != null) {
    append(noteSeparator, SimpleTextAttributes.REGULAR_ATTRIBUTES)
    append(description.note!!, SimpleTextAttributes.GRAYED_SMALL_ATTRIBUTES)
  }
}

fun createBrowseListenerForPrivateKey(privateKeyFileField: TextFieldWithBrowseButton): ComponentWithBrowseButton.BrowseFolderActionListener<JTextField> {
  // Picks a single file, not folders; ignored and hidden entries stay visible so files under
  // hidden directories can be chosen.
  val descriptor = FileChooserDescriptor(true, false,
                                                                false, true, true, false)
  descriptor.setHideIgnored(false)
  descriptor.withShowHiddenFiles(true)
  return object : ComponentWithBrowseButton.BrowseFolderActionListener<JTextField>(SshBundle.message("choose.private.key"), "",
                                                                                    privateKeyFileField,
                                                                                    null, descriptor, TextComponentAccessor.TEXT_FIELD_WHOLE_TEXT) {
    // Falls back to the user's SSH directory when the field gives no file
    override fun getInitialFile(): VirtualFile? {
      // The base listener derives the start file from the field's text.
      var initialFile = super.getInitialFile()
      if (initialFile == null) {
        initialFile = findHomeSshDirectoryFile()
      }
      return initialFile
    }

    private fun findHomeSshDirectoryFile(): VirtualFile? {
      val userHome = SystemProperties.getUserHome()
      // An empty user home gives null, which leaves the chooser at its default start location.
      if (StringUtil.isEmpty(userHome)) {
        return null
      }
      val file = getHomeSshDirectory().toFile()
      // A missing SSH directory also yields null.
      if (!file.exists()) {
        return null
      }
      return LocalFileSystem.getInstance().findFileByIoFile(file)
    }
  }
}

fun manageSshConfiguration() {
  // Opens the dialog against the default project, so it works even when no project is open.
  ShowSettingsUtil.getInstance().showSettingsDialog(ProjectManager.getInstance().defaultProject, SshBundle.message("ssh.configurable.title"))
}
