/*
 * Puts an SftpBrowser in a dialog, inside a scroll pane with a 15-pixel empty border. The browser
 * is created with the dialog's own disposable, so its background work is bound to the dialog's
 * lifetime. result reads the selected path back as a string.
 */
package com.intellij.ssh.ui.sftpBrowser

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ssh.SshBundle
import com.intellij.ssh.channels.SftpChannel
import com.intellij.ui.components.JBScrollPane

import java.awt.Dimension

import javax.swing.BorderFactory
import javax.swing.JComponent
import javax.swing.border.Border

class SftpBrowserDialog(sftpChannel: SftpChannel, project: Project?,
                        foldersOnly: Boolean,
                        hostName: String? = null, pathToExpand: String? = null): DialogWrapper(project) {

  private val borderWidth = 15
  private val border: Border = BorderFactory.createEmptyBorder(borderWidth, borderWidth, borderWidth, borderWidth)
  /**
   * Property initializers run before the init block, so the browser exists before the panel is
   * requested.
   */
  private val browser: SftpBrowser = SftpBrowser(sftpChannel, disposable, foldersOnly, pathToExpand, border)
  private val scrollPane = JBScrollPane(browser)

  init {
    // DialogWrapper.init() calls createCenterPanel, so it must come after the fields above are
    // set, or scrollPane would still be null.
    init()
    // When hostName is null, the title falls back to a placeholder message.
    title = SshBundle.message("sftpBrowser.dialog.title",
                    hostName ?: SshBundle.message("sftpBrowser.dialog.title.hostNameDefaultPlaceholder"))
  }

  override fun createCenterPanel(): JComponent = scrollPane
  override fun getPreferredFocusedComponent(): JComponent = scrollPane

  /**
   * Empty when nothing is selected.
   */
  val result: String
    get() = browser.fullPath

  override fun getInitialSize() = Dimension(500, 500)

  /**
   * Key under which the dialog's size and location are remembered between openings.
   */
  override fun getDimensionServiceKey() = "#com.intellij.ssh.ui.SftpBrowserDialog"
}
