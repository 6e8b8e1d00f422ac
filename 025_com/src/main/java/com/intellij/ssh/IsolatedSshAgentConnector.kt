/*
 * Starts a private ssh-agent in foreground mode (-D) on a freshly generated random socket path and
 * exposes it as a jsch agentproxy Connector by forwarding every Connector call to an
 * SSHAgentConnector bound to that socket. Platform differences in how commands are built, which
 * socket factory is used and when the connector is available sit behind
 * OsSpecificConnectorSupport, with a Windows Msys2 variant and a Unix variant picked by
 * createConnector. Keys are loaded by running ssh-add against the same socket, and
 * SshAskPassSupport supplies its environment so passphrases can be asked for in the IDE. The owner
 * must call close to stop the agent process.
 */
package com.intellij.ssh

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.OSProcessUtil
import com.intellij.execution.util.ExecUtil
import com.intellij.externalProcessAuthHelper.AuthenticationMode
import com.intellij.externalProcessAuthHelper.NativeSshGuiAuthenticator
import com.intellij.externalProcessAuthHelper.PassthroughAuthenticationGate
import com.intellij.externalProcessAuthHelper.ScriptGeneratorImpl
import com.intellij.externalProcessAuthHelper.XmlRpcNativeSshService
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.util.application
import com.jcraft.jsch.agentproxy.Connector
import com.jcraft.jsch.agentproxy.USocketFactory
import com.jcraft.jsch.agentproxy.connector.SSHAgentConnector
import com.jcraft.jsch.agentproxy.usocket.JNAUSocketFactory
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Connector to a dedicated ssh-agent process listening on its own [unixSocketPath].
 * Keys are added to that agent with ssh-add; closing the connector stops the agent process.
 */
internal class IsolatedSshAgentConnector private constructor (
  private val sshAskPassSupport: SshAskPassSupport,
  private val osSpecificSupport: OsSpecificConnectorSupport,
  private val unixSocketPath: String,
  private val sshAgentProcessHandler: OSProcessHandler,
  private val sshAgentConnector: SSHAgentConnector
) : Connector by sshAgentConnector, Closeable {

  companion object {
    private val logger = Logger.getInstance(IsolatedSshAgentConnector::class.java)

    fun createIdeaAskPassSupport(project: Project): SshAskPassSupport {
      return IdeaSshAskPassSupport(
        application.getService(XmlRpcNativeSshService::class.java),
        project
      )
    }

    /**
     * The directory provider is only invoked on Windows, so the Msys2 directory is never resolved
     * elsewhere; the temp directory comes from java.io.tmpdir.
     */
    fun createConnector(askPassSupport: SshAskPassSupport, msysSshAgentDirectoryProvider: () -> File): IsolatedSshAgentConnector {
      if (SystemInfo.isWindows) {
        return createWindowsConnector(askPassSupport, msysSshAgentDirectoryProvider(), File(System.getProperty("java.io.tmpdir")))
      }

      return createUnixConnector(askPassSupport)
    }

    fun createWindowsConnector(sshAskPassSupport: SshAskPassSupport, msysSshAgentDirectory: File, userTempDir: File): IsolatedSshAgentConnector {
      return createConnectorWithSupport(
        sshAskPassSupport, WindowsMsys2ConnectorSupport(msysSshAgentDirectory, userTempDir)
      )
    }

    fun createUnixConnector(sshAskPassSupport: SshAskPassSupport): IsolatedSshAgentConnector {
      return createConnectorWithSupport(
        sshAskPassSupport, UnixConnectorSupport
      )
    }

    private fun createConnectorWithSupport(sshAskPassSupport: SshAskPassSupport, osSpecificSupport: OsSpecificConnectorSupport): IsolatedSshAgentConnector {
      // A random path gives each connector its own agent, and ssh-agent binds its socket here
      // through -a; the same path is later handed to ssh-add as SSH_AUTH_SOCK.
      val sockPath = FileUtilRt.generateRandomTemporaryPath("intellij_ssh_socket", ".sock").absolutePath

      val sshAgentCmd = osSpecificSupport.buildCommandLine(
        "ssh-agent",
        "-D",
        "-a",
        sockPath
      )
      // Constructing the handler launches ssh-agent, so from here on any failure must stop the
      // process.
      val sshAgentProcHandler = OSProcessHandler(sshAgentCmd)

      // If the SSHAgentConnector cannot be built (on Windows the socket factory may fail running
      // id), the agent started above is destroyed before rethrowing, so no agent process is left
      // running.
      val connector = try {
        SSHAgentConnector(osSpecificSupport.createSocketFactory(sockPath), sockPath)
      }
      catch (e: Throwable) {
        sshAgentProcHandler.destroyProcess()
        throw e
      }

      return IsolatedSshAgentConnector(sshAskPassSupport, osSpecificSupport, sockPath, sshAgentProcHandler, connector)
    }
  }

  /**
   * Replaced by a new set after each successful ssh-add, so a key whose ssh-add failed is not
   * recorded and can be retried; entries are compared as File values, so two spellings of one path
   * count as different keys.
   */
  private var addedKeys: Set<File> = emptySet()

  fun addSshKey(keyFile: File) {
    if (keyFile in addedKeys) return

    if (!keyFile.isFile) throw FileNotFoundException("Key file '${keyFile.absolutePath}' does not exist or path is invalid")

    val sshAddCmd = osSpecificSupport.buildCommandLine(
      "ssh-add", keyFile.absolutePath
    )

    // This must point ssh-add at this agent's socket; the IDE implementation does so with
    // SSH_AUTH_SOCK together with the askpass variables.
    sshAskPassSupport.setUpCommandline(
      sshAddCmd, unixSocketPath
    )

    // Blocks until ssh-add exits, which includes any time the askpass prompt waits for the user.
    val output = ExecUtil.execAndGetOutput(sshAddCmd)
    if (output.exitCode != 0) {
      throw IOException("Failed to add key $keyFile. Output of command '$sshAddCmd': $output")
    }
    addedKeys = addedKeys + keyFile
  }

  /**
   * For example "Unix Isolated SSH Agent Connector on /tmp/intellij_ssh_socket....sock".
   */
  override fun getName(): String = osSpecificSupport.name + " on " + unixSocketPath

  override fun isAvailable(): Boolean = osSpecificSupport.isAvailable

  /**
   * Only stops ssh-agent; the keys it held are gone with it, while addedKeys is left as it is.
   */
  override fun close() {
    sshAgentProcessHandler.destroyProcess()
  }

  interface SshAskPassSupport {
    fun setUpCommandline(sshAddCmd: GeneralCommandLine, unixSocketPath: String)
  }

  private class IdeaSshAskPassSupport(
    val nativeSshService: XmlRpcNativeSshService,
    val project: Project
  ) : SshAskPassSupport {

    override fun setUpCommandline(sshAddCmd: GeneralCommandLine, unixSocketPath: String) {
      // ssh-add runs this generated script to ask for a passphrase, and the script reaches back to
      // the IDE over XML-RPC using the handler id and port set below.
      val sshAskpassFile = nativeSshService.getScriptPath("ssh-askpass", ScriptGeneratorImpl(), true)
      val handlerId = nativeSshService.registerHandler(
        NativeSshGuiAuthenticator(
          project,
          PassthroughAuthenticationGate.getInstance(),
          AuthenticationMode.FULL,
          false
        )
      )
      val port = nativeSshService.xmlRcpPort

      // SSH_ASKPASS_REQUIRE=force makes ssh-add use the askpass program even when a terminal is
      // attached.
      sshAddCmd.withEnvironment(
        mapOf(
          "SSH_AUTH_SOCK" to unixSocketPath,
          "SSH_ASKPASS" to sshAskpassFile.absolutePath,
          "SSH_ASKPASS_REQUIRE" to "force",
          "INTELLIJ_SSH_ASKPASS_HANDLER" to handlerId.toString(),
          "INTELLIJ_SSH_ASKPASS_PORT" to port.toString()
        )
      )
    }
  }

  private interface OsSpecificConnectorSupport {
    fun createSocketFactory(unixSocketPath: String): USocketFactory

    fun buildCommandLine(commandNoExtension: String, vararg args: String): GeneralCommandLine

    val isAvailable: Boolean

    val name: String
  }

  private class WindowsMsys2ConnectorSupport(
    private val msysSshAgentDirectory: File,
    private val userTempDir: File
  ) : OsSpecificConnectorSupport {

    /**
     * uid and gid are each read once per instance by running Msys2's id tool, and only when
     * createSocketFactory first needs them; if readIdValue throws, the lazy stays uninitialized
     * and the next access runs id again.
     */
    private val uidLazy = lazy {
      logger.trace { "uid is not set. Running 'id' tool to fetch the value" }
      this.readIdValue("-u")
    }

    private val gidLazy = lazy {
      logger.trace { "gid is not set. Running 'id' tool to fetch the value" }
      this.readIdValue("-g")
    }

    override fun createSocketFactory(unixSocketPath: String): USocketFactory {
      val pid = OSProcessUtil.getCurrentProcessId()
      return Msys2EmulatedUnixSocketFactory(pid, this.uid, this.gid, userTempDir)
    }

    private val uid: Int by uidLazy

    private val gid: Int by gidLazy

    override fun buildCommandLine(commandNoExtension: String, vararg args: String): GeneralCommandLine {
      // For example "ssh-agent" becomes <msysSshAgentDirectory>/ssh-agent.exe; ssh-add and id are
      // taken from the same directory.
      return GeneralCommandLine(File(msysSshAgentDirectory, "$commandNoExtension.exe").absolutePath)
        .withParameters(*args)
    }

    override val isAvailable: Boolean
      get() = SystemInfo.isWindows

    override val name: String
      get() {
        return "Msys2 SSH Agent Connector"
      }

    /**
     * Runs id with -u or -g and parses the trimmed stdout as an integer; a nonzero exit or
     * non-numeric output raises IOException.
     */
    private fun readIdValue(arg: String): Int {
      val idCmd = buildCommandLine(
        "id", arg
      )

      val output = ExecUtil.execAndGetOutput(idCmd)

      if (output.exitCode != 0) {
        throw IOException("Failed to run '${idCmd.commandLineString}': $output")
      }

      val stdout = output.stdout.trim()
      return stdout.toIntOrNull() ?: throw IOException("Failed to get int value from output: $stdout. Command line: $idCmd, full process output: $output")
    }
  }

  private object UnixConnectorSupport : OsSpecificConnectorSupport {
    override fun createSocketFactory(unixSocketPath: String): USocketFactory {
      // The path argument is unused here because SSHAgentConnector is given the socket path
      // itself.
      return JNAUSocketFactory()
    }

    override fun buildCommandLine(commandNoExtension: String, vararg args: String): GeneralCommandLine {
      // The bare command name is resolved through PATH.
      return GeneralCommandLine(commandNoExtension, *args)
    }

    override val isAvailable: Boolean
      get() = SystemInfo.isUnix

    override val name: String
      get() {
        return "Unix Isolated SSH Agent Connector"
      }
  }
}
