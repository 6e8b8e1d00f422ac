/*
 * Helpers that turn remote credentials into SSH connections and run commands through them.
 * connectionBuilder configures a ConnectionBuilder for the credentials' host. buildExecBuilder
 * flattens a GeneralCommandLine into one POSIX shell string, optionally wrapped by sudo and a
 * directory change, and hands it to execBuilder. When sudo is used, sendRootPasswordToProcessStdin
 * feeds it the password. checkConnection runs quick credential validation first, then a timed
 * authentication attempt that can be cancelled.
 */
@file:JvmName("RemoteCredentialsUtil")
package com.intellij.ssh

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import com.intellij.execution.CommandLineUtil.posixQuote
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.ide.IdeCoreBundle
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.util.ProgressIndicatorUtils
import com.intellij.openapi.project.Project
import com.intellij.remote.BaseRemoteProcessHandler
import com.intellij.remote.RemoteCredentials
import com.intellij.remote.RemoteFile
import com.intellij.ssh.config.changeSshConnectionConfig
import com.intellij.ssh.config.unified.SshCredentialsVerifier
import com.intellij.ssh.interaction.PlatformSshPasswordProvider
import com.intellij.ssh.process.CommandLineUtil
import com.intellij.ssh.process.SshProcess
import com.intellij.ssh.ui.SshUiService
import com.intellij.util.EventDispatcher
import com.intellij.util.application
import com.intellij.util.text.nullize
import org.jetbrains.annotations.ApiStatus
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

@ApiStatus.Internal
@JvmOverloads
fun RemoteCredentials.connectionBuilder(project: Project? = null,
                                        progressIndicator: ProgressIndicator? = null,
                                        allowDialogs: Boolean = true): ConnectionBuilder =
  ConnectionBuilder(host)
    .withSshPasswordProvider(PlatformSshPasswordProvider(this, allowDialogs))
    .withProgressIndicator(progressIndicator)
    .withSshConnectionConfig { sshConnectionConfig -> changeSshConnectionConfig(sshConnectionConfig) }
    .withParsingOpenSSHConfig(shouldUseOpenSshConfig())

fun ConnectionBuilder.processBuilder(commandLine: GeneralCommandLine): ProcessBuilder = ProcessBuilder(this, commandLine)

internal fun ConnectionBuilder.buildExecBuilder(
  commandLine: GeneralCommandLine,
  changeDir: Boolean,
  runViaSudoInfo: RunViaSudoInfo?,
  allocatePty: Boolean
): ExecBuilder {
  val environment = commandLine.environment
  environment["JETBRAINS_REMOTE_RUN"] = "1"
  var command = commandLineToString(commandLine)
  // A Windows-style executable path switches off the env prefix and the sudo wrapping below, but
  // input redirection and the cd prefix still use POSIX quoting.
  val isWindowsPath = RemoteFile.isWindowsPath(commandLine.exePath)

  if (!isWindowsPath) {
    command = CommandLineUtil.addEnvCommand(commandLine, command)
  }
  val inputFile = commandLine.inputFile
  if (inputFile != null) {
    // The redirect is appended before sudo wrapping, so it ends up inside the quoted sh -c command
    // and is opened by the shell that sudo starts.
    command += " < " + posixQuote(toRemotePath(inputFile, isWindowsPath))
  }
  if (!isWindowsPath && runViaSudoInfo != null) {
    command = runViaSudoInfo.patchCommand(command)
  }
  val workingDir = commandLine.workDirectory
  if (changeDir && workingDir != null) {
    // The cd is added last and stays outside sudo, and exec makes the command replace the shell;
    // for example, workDirectory /home/u gives cd, the quoted /home/u, then && exec and the
    // command.
    command = "cd " + posixQuote(toRemotePath(workingDir, isWindowsPath)) + " && exec " + command
  }
  return execBuilder(command).withAllocatePty(allocatePty)
}

private fun toRemotePath(file: File, isWindowsPath: Boolean): String {
  return RemoteFile(file.path, isWindowsPath).path
}

private fun commandLineToString(commandLine: GeneralCommandLine): String {
  // DO_NOT_ESCAPE_CMD_ARGS set to true sends commandLineString as is; unset or false quotes every
  // element, executable included, and joins them with spaces.
  val raw = commandLine.getUserData(DO_NOT_ESCAPE_CMD_ARGS)
  if (raw != null && raw) {
    return commandLine.commandLineString
  }
  return commandLine.getCommandLineList(null).joinToString(separator = " ") { posixQuote(it) }
}

private fun getSudoPassword(process: SshProcess<*>): String? {
  val user: String = process.session.userName
  val host: String = process.session.host
  val port: Int = process.session.port
  val serviceUrl = "ssh://$user@$host:$port"
  val credentialAttributes = CredentialAttributes(BaseRemoteProcessHandler::class.java, serviceUrl)

  // A missing or empty stored password falls through to the dialog; a cancelled or empty answer
  // yields null.
  return PasswordSafe.instance.get(credentialAttributes)?.toPasswordOrNull() ?: SshUiService.getInstance().askCredentials(
    project = null,
    dialogTitle = SshBundle.message("dialog.title.enter.root.password"),
    passwordFieldLabel = SshBundle.message("label.sudo.password.for.host", host),
    attributes = credentialAttributes,
    isResetPassword = false)?.credentials?.toPasswordOrNull()
}

/** Writes the sudo password (the stored one, else asked for) and a line break to the process's input; none, nothing. */
fun sendRootPasswordToProcessStdin(process: SshProcess<*>) {
  val password = getSudoPassword(process) ?: return
  process.outputStream.write((password + "\n").toByteArray())
  process.outputStream.flush()
}

private fun Credentials.toPasswordOrNull() = this.passwordAsString.nullize()

@ApiStatus.Experimental
@Throws(TimeoutException::class, ProcessCanceledException::class, RuntimeException::class)
fun RemoteCredentials.checkConnection(timeoutMs: Long, progressIndicator: ProgressIndicator?): Boolean {
  // Connecting blocks, so this must not run on the event dispatch thread.
  application.assertIsNonDispatchThread()
  val timeoutTimestamp = System.currentTimeMillis() + timeoutMs
  // Quick validation skips slow key checks; any problem it reports is thrown as a RuntimeException
  // with its message.
  SshCredentialsVerifier.validate(SshCredentialsVerifier.ValidationMode.WITHOUT_SLOW_KEY_CHECKS,
                                  this, timeoutMs, SshBackendLibrary.get())?.let {
    throw RuntimeException(it.errorMessage)
  }
  // The connection gets only what is left of the overall budget: timeoutMs 5000 with validation
  // taking 1200 ms leaves 3800 ms, and nothing left throws TimeoutException.
  val timeoutAfterBasicChecks = timeoutTimestamp - System.currentTimeMillis()
  if (timeoutAfterBasicChecks <= 0) throw TimeoutException("Timeout occurred during credentials check")

  val trigger = EventDispatcher.create(ForceDisconnectListener::class.java)
  val connectionBuilder = this.connectionBuilder(null, progressIndicator)
    .withDisconnectTrigger(trigger)
    .withConnectionTimeout(timeoutAfterBasicChecks, TimeUnit.MILLISECONDS)
  progressIndicator?.apply {
    this.text = IdeCoreBundle.message("progress.message.connecting.to", connectionBuilder.userHostPort)
  }
  // Authentication runs in a separate future so the waiting thread can notice cancellation of
  // progressIndicator.
  val task = CompletableFuture.supplyAsync { connectionBuilder.checkCanAuthenticate(true) }
  try {
    return ProgressIndicatorUtils.awaitWithCheckCanceled(task, progressIndicator)
  }
  catch (e: ProcessCanceledException) {
    // The future is not cancelled when the wait is abandoned, so the trigger tells the pending
    // connection to disconnect before the exception is rethrown.
    trigger.multicaster.forceDisconnect()
    throw e
  }
}

private const val JETBRAINS_REMOTE_RUN = "JETBRAINS_REMOTE_RUN"
