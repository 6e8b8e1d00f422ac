/*
 * Builds the rsync settings page, a panel whose rows bind the rsync executable path, the argument
 * string and the shell path to the RsyncService instance. The rsync path field is captured while
 * its row is built, so the test button and a document listener can read it later. The button
 * validates whatever path is currently typed and shows the result in a small label. Editing the
 * path hides that label again. On Windows an extra comment row with two labels is appended.
 */
package com.intellij.ssh.rsync

import com.intellij.icons.AllIcons
import com.intellij.ide.plugins.newui.VerticalLayout
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.DslConfigurableBase
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.panel.ComponentPanelBuilder
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.ssh.SshBundle.message
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.RawCommandLineEditor
import com.intellij.ui.components.JBLabel
import com.intellij.ui.layout.panel
import com.intellij.ui.layout.toBinding
import com.intellij.util.ui.EmptyIcon
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.event.DocumentEvent

@Suppress("DialogTitleCapitalization")
class RsyncConfigurable : DslConfigurableBase(), Configurable {
    /**
     * The editor splits its text on commas and rejoins a list with commas, trimming the result.
     * For example, "-a,-z" becomes ["-a", "-z"], and that list turns back into "-a,-z".
     */
    private val optionsTextField: RawCommandLineEditor = RawCommandLineEditor({ rawOptions -> rawOptions.split(",") }, { options ->
        options.joinToString(",").trim()
    })

    /**
     * This stays null until createPanel runs. It is assigned inside the first row so that the
     * later button and listener can reach the same field.
     */
    private var rsyncPathTextField: TextFieldWithBrowseButton? = null
    /**
     * The label is filled and made visible only by testConnection. It is hidden when the panel is
     * built and whenever the path changes.
     */
    val testConnectionJBLabel: JBLabel = JBLabel()

    override fun createPanel(): DialogPanel {
        return panel {
            row(message("rsync.settings.label.rsync.executable.path")) {
                rsyncPathTextField = textFieldWithBrowseButton(RsyncService.getInstance()::rsyncPath,
                                                               message("rsync.settings.browsing.dialog.title.rsync.executable.path")).component
            }
            row(message("rsync.settings.label.rsync.arguments")) {
                // The binding stores the trimmed editor text in RsyncService's options and reloads
                // the editor through setText.
                optionsTextField(growX, comment = HtmlBuilder().appendLink("https://linux.die.net/man/1/rsync", message("rsync.settings.label.rsync.man")).toString())
                    .withBinding(
                        { it.text.trim() },
                        RawCommandLineEditor::setText,
                        RsyncService.getInstance()::options.toBinding(),
                    )
            }
            row(message("rsync.settings.label.shell.executable.path")) {
                textFieldWithBrowseButton(RsyncService.getInstance()::shellPath,
                                          message("rsync.settings.browsing.dialog.title.shell.executable.path"))
                    .comment(message("rsync.settings.shell.executable.hint"))
            }
            row {
                button(message("rsync.test.connection")) {
                    // The path is read when the button is clicked, so an edit that has not been
                    // applied yet is also tested.
                    testConnection(rsyncPathTextField?.text)
                }
            }
            // The label is styled small and brighter here, then kept hidden until a test result
            // exists.
            row(testConnectionJBLabel) {
                testConnectionJBLabel.setFontColor(UIUtil.FontColor.BRIGHTER)
                testConnectionJBLabel.setComponentStyle(UIUtil.ComponentStyle.SMALL)
                testConnectionJBLabel.isVisible = false
            }
            // Hide a stale test result once the rsync path is edited
            rsyncPathTextField?.textField?.document?.addDocumentListener(object : DocumentAdapter() {
                override fun textChanged(e: DocumentEvent) {
                    testConnectionJBLabel.isVisible = false
                }
            })
            if (SystemInfo.isWindows) {
                val panel = JPanel(VerticalLayout(0))
                panel.add(createCommentLabel(message("text.recommended.setup.cygwin.with.rsync.openssh.packages.installed.part1"),
                                             AllIcons.General.Information))
                // The empty 16-pixel icon keeps the second part's text aligned with the first
                // part, which sits beside the information icon.
                panel.add(createCommentLabel(message("text.recommended.setup.cygwin.with.rsync.openssh.packages.installed.part2"),
                                             EmptyIcon.ICON_16))
                createNoteOrCommentRow(panel)
            }
        }.apply {
            withBorder(JBUI.Borders.emptyTop(12))
        }
    }

    private fun testConnection(path: String?) {
        // validateRsyncCommand yields an error message, or null when the command is valid, and
        // null falls through to the success text. A null path is validated as an empty string.
        testConnectionJBLabel.text = RsyncStatusService.validateRsyncCommand(path ?: "") ?: message("rsync.test.connection.successful")
        testConnectionJBLabel.isVisible = true
    }

    override fun getHelpTopic(): String = "reference.settings.tools.rsync"

    override fun getDisplayName(): String = message("configurable.RsyncConfigurable.display.name")

    companion object {
        // Creates a comment-styled label and sets the given icon on it.
        private fun createCommentLabel(@NlsContexts.DetailedDescription text: String, icon: Icon): JLabel =
            ComponentPanelBuilder.createCommentComponent(text, false, -1, true).also {
                it.icon = icon
            }

    }
}
