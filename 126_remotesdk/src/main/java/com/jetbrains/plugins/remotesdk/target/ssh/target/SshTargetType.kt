/*
 * Declares the SSH target type and supplies its default configuration, settings page and
 * environment factory. The configuration acts as its own serializer. createFileBrowser builds a
 * browse-button listener that is shared with the configuration. On each click it resolves the SSH
 * config and validates it. It then wraps the config in a throwaway SFTP server definition, makes
 * sure authentication is set and opens a remote file dialog. A path the user picks is written back
 * into the text component.
 */
package com.jetbrains.plugins.remotesdk.target.ssh.target

import com.intellij.execution.target.LanguageRuntimeType
import com.intellij.execution.target.TargetEnvironmentType
import com.intellij.icons.AllIcons
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.TextComponentAccessor
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.NlsSafe
import com.intellij.ssh.RsyncService
import com.intellij.ssh.config.unified.SshConfig
import com.intellij.ssh.ui.unified.SshUiData
import com.jetbrains.plugins.remotesdk.RemoteSdkBundle
import com.jetbrains.plugins.webDeployment.config.AccessType
import com.jetbrains.plugins.webDeployment.config.Deployable
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig
import com.jetbrains.plugins.webDeployment.config.WebServerConfig
import com.jetbrains.plugins.webDeployment.ui.ServerBrowserDialog
import com.jetbrains.plugins.webDeployment.ui.auth.AuthHelper
import org.jetbrains.annotations.NonNls
import java.awt.Component
import java.awt.event.ActionListener
import javax.swing.Icon

class SshTargetType : TargetEnvironmentType<SshTargetEnvironmentConfiguration>(TYPE_ID) {
  companion object {
    @JvmStatic
    @NonNls
    val TYPE_ID : String = "ssh/sftp"

    /**
     * sshConfigSupplier is called on each action event, not once, so every click sees the current
     * selection.
     */
    fun <C : Component> createFileBrowser(project : Project?,
                                          sshConfigSupplier : ()->SshConfig?,
                                          @NlsContexts.DialogTitle title : String,
                                          textComponentAccessor : TextComponentAccessor<C>,
                                          component : C) : ActionListener {
      return ActionListener {
        val sshConfig = sshConfigSupplier()
        // With no resolvable config, the user gets a warning and no dialog opens.
        if (sshConfig == null) {
          Messages.showWarningDialog(project, RemoteSdkBundle.message("dialog.message.failed.to.find.ssh.settings"), title)
          return@ActionListener
        }
        val sshUiData = SshUiData(sshConfig, false)
        // A non-null result carries the message shown to the user, and the browse is aborted.
        val errorMessageAndField = sshUiData.validate(false)
        if (errorMessageAndField != null) {
          Messages.showWarningDialog(project, RemoteSdkBundle.message("dialog.message.please.fill.ssh.settings.0", errorMessageAndField.errorMessage), title)
          return@ActionListener
        }
        // This server definition exists only to drive the browse dialog: it gets a new id, the SSH
        // config's presentable name and SFTP access wrapping that config.
        val server = WebServerConfig(WebServerConfig.getNextId())
        server.name = sshConfig.presentableFullName
        server.getFileTransferConfig().accessType = AccessType.SFTP
        server.getFileTransferConfig().setSshConfig(sshConfig)
        val deployable = Deployable.create(server, project)
        // If authentication is not supplied, for example because the user cancels, the action
        // stops before any connection dialog.
        if (!AuthHelper.ensureAuthSpecified(project, deployable, component)) {
          return@ActionListener
        }
        // The dialog opens at the path currently in the text component.
        val dialog = ServerBrowserDialog(component, deployable, title, false, FileTransferConfig.Origin.Default, WebServerConfig.RemotePath(textComponentAccessor.getText(component)))
        dialog.show()
        if (dialog.isOK) {
          val path = dialog.getPath()
          // A null path leaves the text as it was.
          if (path != null) {
            textComponentAccessor.setText(component, path.path)
          }
        }
      }
    }
  }

  override val icon: Icon = AllIcons.Debugger.Console

  @NlsSafe
  override val displayName: String = "SSH"

  /**
   * The configuration implements PersistentStateComponent itself, so it is returned as its own
   * serializer.
   */
  override fun createSerializer(config: SshTargetEnvironmentConfiguration): SshTargetEnvironmentConfiguration {
    return config
  }

  override fun createDefaultConfig(): SshTargetEnvironmentConfiguration {
    return SshTargetEnvironmentConfiguration()
  }

  override fun initializeNewlyCreated(config: SshTargetEnvironmentConfiguration) {
      // Rsync is on by default only if suggesting it is allowed and the cached status reads
      // INSTALLED. For example, an uncached or missing status leaves it false. No fresh check is
      // run here.
      config.useRsync = SshEnvironment.shouldSuggestRsync() && RsyncService.getInstance().cachedRsyncStatus == RsyncService.Status.INSTALLED
  }

  override fun createConfigurable(project: Project, config: SshTargetEnvironmentConfiguration, defaultLanguage: LanguageRuntimeType<*>?, parentConfigurable: Configurable?): SshTargetConfigurable {
    return SshTargetConfigurable(project, config)
  }

  override fun createEnvironmentFactory(project: Project, config: SshTargetEnvironmentConfiguration): SshEnvironmentFactory {
    return SshEnvironmentFactory(project, config)
  }

  override fun duplicateConfig(config: SshTargetEnvironmentConfiguration): SshTargetEnvironmentConfiguration {
    // The copy is cast back to the SSH configuration type. Any other type would throw
    // ClassCastException.
    return duplicateTargetConfiguration(this, config) as SshTargetEnvironmentConfiguration
  }
}
