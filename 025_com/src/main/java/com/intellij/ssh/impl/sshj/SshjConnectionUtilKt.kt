/*
 * Builds a connected and authenticated SSHJ client from a SessionConfig. setUpSessionForSshJ
 * applies the configured algorithm order, keep-alive, host key checking, socket factory,
 * compression and forwarding, and turns each configured auth method into authenticators. It then
 * runs the connect-and-authenticate task on the process IO executor and polls it for cancellation.
 * authenticate tries method groups in preference order, narrowed by what the server still allows.
 * The shared briefInfo StringBuilder collects a readable trace that is logged on success and
 * attached to the exception on failure; the GSSAPI property changes are undone through the
 * callFinally list.
 */
package com.intellij.ssh.impl.sshj

import com.intellij.execution.process.ProcessIOExecutorService
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ApplicationNamesInfo
import com.intellij.openapi.diagnostic.Attachment
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.util.registry.Registry
import com.intellij.ssh.AuthFailSshTransportException
import com.intellij.ssh.ForceDisconnectListener
import com.intellij.ssh.InetProxySocketFactory
import com.intellij.ssh.OpenSshLikeHostKeyVerifier
import com.intellij.ssh.OpenSshLikeHostKeyVerifierImpl
import com.intellij.ssh.PromiscuousSshHostKeyVerifier
import com.intellij.ssh.ProxyCommandSocketFactory
import com.intellij.ssh.SessionConfig
import com.intellij.ssh.SshConnectionService
import com.intellij.ssh.SshException
import com.intellij.ssh.X11Forwarding
import com.intellij.ssh.tryConnect
import com.intellij.ssh.config.AuthMethod
import com.intellij.ssh.config.IdentityAgent
import com.intellij.ssh.config.SshConnectionConfig
import com.intellij.ssh.config.SshProxyConfig
import com.intellij.ssh.config.sshConnectionConfigDiff
import com.intellij.ssh.config.toPairs
import com.intellij.ssh.impl.sshj.channels.SshAgentForwardingChannelOpener
import com.intellij.ssh.impl.sshj.tunnels.singleTunnelBroker
import com.intellij.ssh.interaction.SshPasswordProvider
import com.intellij.ssh.sockets.ItemHolder
import com.intellij.ssh.sockets.SocketUtils
import com.intellij.ssh.ui.SshConnectionStateListener
import com.intellij.util.EnvironmentUtil
import com.intellij.util.EventDispatcher
import com.intellij.util.SmartList
import com.intellij.util.SystemProperties
import com.intellij.util.lang.CompoundRuntimeException
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jcraft.jsch.agentproxy.Identity
import com.jcraft.jsch.agentproxy.sshj.AuthAgent
import java.io.FileNotFoundException
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.nio.file.Path
import java.security.AccessController
import java.security.PublicKey
import java.security.Security
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.net.SocketFactory
import javax.security.auth.login.LoginContext
import javax.security.auth.login.LoginException
import kotlin.LazyThreadSafetyMode
import kotlin.math.max
import net.schmizz.sshj.common.Buffer
import net.schmizz.sshj.common.Factory
import net.schmizz.sshj.common.KeyType
import net.schmizz.sshj.connection.channel.Channel
import net.schmizz.sshj.connection.channel.OpenFailException
import net.schmizz.sshj.transport.Transport
import net.schmizz.sshj.transport.verification.PromiscuousVerifier
import net.schmizz.sshj.userauth.UserAuthException
import net.schmizz.sshj.userauth.keyprovider.KeyFormat
import net.schmizz.sshj.userauth.keyprovider.KeyProviderUtil
import net.schmizz.sshj.userauth.method.AbstractAuthMethod
import net.schmizz.sshj.userauth.method.AuthGssApiWithMic
import net.schmizz.sshj.userauth.method.AuthKeyboardInteractive
import net.schmizz.sshj.userauth.method.AuthNone
import net.schmizz.sshj.userauth.method.AuthPassword
import net.schmizz.sshj.userauth.method.ChallengeResponseProvider
import net.schmizz.sshj.userauth.password.PasswordFinder
import net.schmizz.sshj.userauth.password.Resource
import net.schmizz.sshj.SSHClient
import org.ietf.jgss.Oid

/**
 * Fallback preference order, appended in authenticate after the configured names for any method
 * not already listed there.
 */
private val defaultPreferredAuthentications = listOf("gssapi-with-mic", "hostbased", "publickey", "keyboard-interactive", "password", "none")

internal fun setUpSessionForSshJ(sessionConfig: SessionConfig, progressIndicator: ProgressIndicator): SshjSshConnection {
  // When JVM assertions are enabled, the next line checks that this config logs through
  // DimmedLogger.Factory.
  val clientConfigToUse = DimmedLoggerConfig()
  assert(clientConfigToUse.loggerFactory == DimmedLogger.Factory)

  val productName = ApplicationNamesInfo.getInstance().productName
  val productVersion = ApplicationInfo.getInstance().build
  // The identification becomes "IntelliJ__<product>_<build>__" followed by the library's own
  // default version string.
  clientConfigToUse.version = "IntelliJ" + "__" + productName + "_" + productVersion + "__" + clientConfigToUse.version

  val origin = sessionConfig.connectionConfig
  val connection = origin
  // Trace shared with the helpers below, which append lines starting with "\n * ". It is logged
  // after a successful authentication and attached to the exception on failure.
  val briefInfo = StringBuilder("SSH connection to ${connection.user}@${connection.host}:${connection.port}")

  if (SSHJ_LOG.isDebugEnabled) {
    SSHJ_LOG.debug("Full connection config:\n" + origin.toPairs().joinToString("\n", transform = ConnectionConfigLineFormatter))
  }

  // The comparison is against a config that has only the host set, so the trace lists just the
  // settings that differ from the defaults.
  val diff = sshConnectionConfigDiff(SshConnectionConfig(origin.host), origin)
  briefInfo.append("\n * With altered connection settings:\n" + diff.joinToString(separator = "\n", transform = AlteredSettingLineFormatter))

  // sortByPreferredNames also drops every factory not named in the config, so an empty name list
  // leaves no algorithms of that kind.
  clientConfigToUse.keyExchangeFactories = clientConfigToUse.keyExchangeFactories.sortByPreferredNames(origin.kexAlgorithms)
  clientConfigToUse.keyAlgorithms = clientConfigToUse.keyAlgorithms.sortByPreferredNames(origin.hostKeyAlgorithms)
  clientConfigToUse.cipherFactories = clientConfigToUse.cipherFactories.sortByPreferredNames(origin.ciphers)
  clientConfigToUse.macFactories = clientConfigToUse.macFactories.sortByPreferredNames(origin.macs)

  // The interval is passed in whole seconds with a floor of 1. For example, a 500 ms interval
  // gives toSeconds() = 0, which is raised to 1. A null serverAlive disables keep-alive.
  clientConfigToUse.keepAliveProvider = when (val it = origin.serverAlive) {
    null -> DisabledKeepAliveProvider()
    else -> ConfigurableKeepAliveProvider(
      "SSHJ keep-alive ${origin.user}@${origin.host}:${origin.port}",
      max(1, it.interval.toSeconds().toInt()),
      it.countMax
    )
  }
  val sshClient = PlatformSSHClient(clientConfigToUse)
  val passwordProvider = sessionConfig.finalSshPasswordProvider
  val sshHostKeyVerifier = when (val it = origin.hostKeyVerifier) {
    is OpenSshLikeHostKeyVerifier -> OpenSshLikeHostKeyVerifierImpl(it)
    is PromiscuousSshHostKeyVerifier -> PromiscuousVerifier()
  }
  sshClient.addHostKeyVerifier(sshHostKeyVerifier)

  // Cleanup actions registered during setup (currently by makeGssApiAuthenticator). The finally
  // block runs them in reverse order whether the connection succeeds or fails.
  val callFinally = mutableListOf<() -> Unit>()
  val authenticators = ArrayList<AbstractAuthMethod>()
  // Authenticators keep config order. A PublicKey entry may add several (agent keys first, then
  // files) or none, and GssApi adds none when its login context can't be created.
  for (method in origin.authMethods) {
    authenticators += when (method) {
      AuthMethod.Password -> listOf(makePasswordAuthenticator(passwordProvider, progressIndicator))
      AuthMethod.KeyboardInteractive -> listOf(makeKeyboardInteractiveAuthenticator(passwordProvider, progressIndicator))
      is AuthMethod.PublicKey -> makePublicKeyAuthenticators(sshClient, origin, method, passwordProvider, briefInfo, progressIndicator)
      AuthMethod.GssApi -> listOfNotNull(makeGssApiAuthenticator(callFinally))
    }
  }

  // With no timeout configured, the client's own default stays in place.
  origin.connectTimeout?.run {
    sshClient.connectTimeout = toMillis().toInt()
  }

  val proxyConfig = connection.proxyConfig
  // A proxy command is always used. HTTP and SOCKS proxies are used only when the "ssh.over.proxy"
  // registry flag is on; otherwise the connection goes direct through the default factory. The
  // target address is created unresolved, so the host name is passed to the proxy instead of being
  // resolved here. connectToHost resolves addresses itself only when the factory is the default
  // one.
  sshClient.socketFactory = when (proxyConfig) {
    is SshProxyConfig.Command -> ProxyCommandSocketFactory(proxyConfig.command)
    is SshProxyConfig.HTTP -> if (Registry.`is`("ssh.over.proxy")) {
      val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress(proxyConfig.host, proxyConfig.port))
      val address = InetSocketAddress.createUnresolved(connection.host, connection.port)
      InetProxySocketFactory(proxy, address, proxyConfig.authCredentials)
    }
    else SocketFactory.getDefault()
    is SshProxyConfig.SOCKS -> if (Registry.`is`("ssh.over.proxy")) {
      val proxy = Proxy(Proxy.Type.SOCKS, InetSocketAddress(proxyConfig.host, proxyConfig.port))
      val address = InetSocketAddress.createUnresolved(connection.host, connection.port)
      InetProxySocketFactory(proxy, address, proxyConfig.authCredentials)
    }
    else SocketFactory.getDefault()
    null -> SocketFactory.getDefault()
  }

  if (origin.compression) {
    sshClient.useCompression()
  }

  // This pool serves both X11 and agent forwarding and is passed to the SshjSshConnection on
  // success.
  val ioExecutorService = Executors.newCachedThreadPool()
  origin.x11Forwarding?.let { sshClient.registerX11Forwarder(X11ForwardingConnectListener(it, sshClient, ioExecutorService)) }

  if (origin.forwardAgent) {
    sshClient.connection.attach(SshAgentForwardingChannelOpener(sshClient, ioExecutorService, "${connection.user}@${connection.host}:${connection.port}"))
  }

  // A LinkedHashSet removes duplicates and keeps config order. For example, two PublicKey entries
  // around a Password entry give ["publickey", "password"].
  val preferredMethodNames = LinkedHashSet<String>()
  for (it in origin.authMethods) {
    preferredMethodNames += when(it) {
      AuthMethod.Password -> "password"
      AuthMethod.KeyboardInteractive -> "keyboard-interactive"
      is AuthMethod.PublicKey -> "publickey"
      AuthMethod.GssApi -> "gssapi-with-mic"
    }
  }

  try {
    // The blocking work runs on the IO executor. getWithCancellation checks the indicator about
    // once per second while waiting and rethrows the task's own exception.
    CompletableFuture.runAsync(
      ConnectAndAuthenticateTask(sshClient, connection, sessionConfig, briefInfo, authenticators, preferredMethodNames, progressIndicator),
      ProcessIOExecutorService.INSTANCE,
    ).getWithCancellation(progressIndicator)
    SSHJ_LOG.info("Authentication log: $briefInfo")
    return SshjSshConnection(connection, sshClient, connection.user, ioExecutorService)
  }
  catch (e: Exception) {
    // Every failure first tries to disconnect the client. An exception thrown by disconnect is
    // attached as suppressed, so it never replaces the original cause.
    val result = run {
      if (e !is ProcessCanceledException) {
        SSHJ_LOG.warn("Failed to connect. Brief info: $briefInfo", e)
      }
      try {
        sshClient.disconnect()
      }
      catch (suppressedException: Exception) {
        e.addSuppressed(suppressedException)
      }
      return@run when {
        // Cancellation is rethrown unchanged and is not logged as a warning.
        e is ProcessCanceledException -> e
        // Authentication failures from SSHJ or the transport are rethrown as
        // AuthFailSshTransportException carrying the trace as "connection_info.txt".
        e is UserAuthException || e is AuthFailSshTransportException -> AuthFailSshTransportException(
          e.message ?: "Authentication failed.", e, Attachment("connection_info.txt", briefInfo.toString())
        )
        else -> {
          // For other failures, auth-state listeners are told authentication is over before the
          // exception is wrapped, presumably so they don't keep waiting.
          ApplicationManager.getApplication().messageBus.syncPublisher(SshConnectionStateListener.AUTH_TOPIC).authenticationFinished(connection.user,
                                                                                                                                     connection.host,
                                                                                                                                     connection.port)
          SshException(e, Attachment("connection_info.txt", briefInfo.toString()))
        }
      }
    }
    throw result
  }
  finally {
    // The fold runs every cleanup action even if earlier ones throw, collecting the failures.
    // throwIfNotEmpty then raises them together, and only if there were any.
    CompoundRuntimeException.throwIfNotEmpty(callFinally.asReversed().fold(SmartList<Throwable>()) { failures, it ->
      try {
        it.invoke()
        return@fold failures
      }
      catch (throwable: Throwable) {
        failures += throwable
        return@fold failures
      }
    })
  }
}

/**
 * Waits in slices of timeoutMs and checks cancellation before each slice. For example, a task
 * finishing after 3.5 s with the default 1000 ms slice means four checkCanceled calls and three
 * timeouts. Only the wait is abandoned on cancellation; the future itself is left as it is.
 */
private fun <T> CompletableFuture<T>.getWithCancellation(progressIndicator: ProgressIndicator, timeoutMs: Long = 1_000): T {
  while (true) {
    progressIndicator.checkCanceled()
    try {
      return get(timeoutMs, TimeUnit.MILLISECONDS)
    }
    catch (ignored: TimeoutException) {}
    catch (x: ExecutionException) {
      // The task's own exception is unwrapped so callers can match on it, such as
      // UserAuthException; if it has no cause, the ExecutionException itself is thrown.
      throw x.cause ?: x
    }
  }
}

private fun makePublicKeyAuthenticators(
  sshClient: PlatformSSHClient,
  connectionConfig: SshConnectionConfig,
  authMethod: AuthMethod.PublicKey,
  sshPasswordProvider: SshPasswordProvider,
  briefInfo: StringBuilder,
  progressIndicator: ProgressIndicator
): List<AbstractAuthMethod> {
  // Pairs of (public key, configured private key path). They are loaded lazily, only when an agent
  // identity needs matching. Files whose public key can't be read are logged and skipped. NONE
  // mode fits because the value is read only in this call.
  val publicKeys by lazy(LazyThreadSafetyMode.NONE) {
    authMethod.privateKeys.asSequence().mapNotNull { privateKeyFile ->
      try {
        loadPublicKey(privateKeyFile)?.let { it to privateKeyFile }
      }
      catch (e: FileNotFoundException) {
        SSHJ_LOG.warn("Got error in reading a public key of $privateKeyFile: $e")
        null
      }
      catch (t: Throwable) {
        SSHJ_LOG.warn("Got error in reading a public key of $privateKeyFile", t)
        null
      }
    }.toList()
  }
  // Returns null when the agent blob can't be decoded or when no configured file has an equal
  // public key.
  fun findPrivateKeyPath(identity: Identity): Path? {
    val agentPublicKey = decodeAgentPublicKey(identity)
    return when (agentPublicKey) {
      null -> null
      else -> publicKeys.firstOrNull { it.first == agentPublicKey }?.second
    }
  }
  // Maps an agent identity to (use it, matched configured file). NO skips the agent entirely,
  // ONLY_MENTIONED uses only identities that match a configured file, and ALL uses every identity.
  val agentFilter: ((Identity) -> Pair<Boolean, Path?>)? = when (authMethod.agent) {
    AuthMethod.PublicKey.Agent.NO -> null
    AuthMethod.PublicKey.Agent.ONLY_MENTIONED -> { identity -> findPrivateKeyPath(identity)?.let { true to it } ?: (false to null) }
    AuthMethod.PublicKey.Agent.ALL -> { identity -> true to findPrivateKeyPath(identity) }
  }
  // Copy with nullable slots. A file served by the agent is set to null instead of being removed,
  // so indexOf positions stay stable and the file is not tried a second time below.
  val fileKeys = authMethod.privateKeys.toMutableList<Path?>()
  val agentAuthenticators = mutableListOf<Pair<AuthAgent, Int>>()

  if (agentFilter != null) {
    val identityAgent = connectionConfig.identityAgent
    // Without an identityAgent setting, the factory's default connector is used. A PATH argument
    // is passed straight to the factory. An ENVIRONMENT_VARIABLE argument is first looked up, and
    // a missing or empty value means no agent. NONE also means no agent.
    val connector = if (identityAgent == null) {
      SshConnectionService.instance.agentProxyConnectorFactory.get()
    }
    else identityAgent.run {
      when (type) {
        IdentityAgent.Type.PATH -> SshConnectionService.instance.agentProxyConnectorFactory.get(argument)
        IdentityAgent.Type.ENVIRONMENT_VARIABLE -> {
          SSHJ_LOG.debug("Getting path to ssh agent socket from environment variable $argument")
          val socketKey = EnvironmentUtil.getValue(argument)
          if (socketKey.isNullOrEmpty()) {
            SSHJ_LOG.warn("Unable to resolve environment variable $argument")
            null
          }
          else {
            SshConnectionService.instance.agentProxyConnectorFactory.get(socketKey)
          }
        }
        IdentityAgent.Type.NONE -> null
      }
    }
    // The pair's first element builds the AgentProxy, and its second element is only written to
    // the trace.
    connector?.run {
      briefInfo.append("\n * With auth agent $second")
      val agentProxy = AgentProxy(first)
      progressIndicator.checkCanceled()
      for (identity in agentProxy.identities) {
        val (isEnabled, path) = agentFilter(identity)
        // The value is -1 when nothing matched, or when an earlier identity already matched the
        // same file, because that slot now holds null.
        val keyFileIndex = path?.let(fileKeys::indexOf) ?: -1
        if (keyFileIndex >= 0) fileKeys[keyFileIndex] = null
        if (isEnabled) {
          // Keys matching a configured key file overflow to negative values and keep the config order,
          // keys without a matching file get Int.MAX_VALUE and are sorted last.
          agentAuthenticators += PlatformAuthAgent(agentProxy, identity) to (keyFileIndex + Int.MAX_VALUE + 1)
        }
        else {
          briefInfo.append("\n * Skipping a key from the agent: ${escapeLikeStrace(identity.comment)}")
        }
      }
    }
  }
  // Final order: the agent keys (matched ones in config file order, then unmatched ones in agent
  // order, since sortBy is stable), then the remaining file keys in config order. Files that fail
  // to initialise are dropped: a missing file is logged at debug level and other IO errors as
  // warnings.
  return agentAuthenticators.apply {
    if (size > 1) sortBy { it.second }
  }.map { it.first } + fileKeys.asSequence().filterNotNull<Path>()
    .mapNotNull { privateKeyFile ->
      try {
        // The passphrase callback checks cancellation before each request to the provider.
        PlatformAuthPublickey(sshClient, privateKeyFile) {
          progressIndicator.checkCanceled()
          sshPasswordProvider.getKeyPassphrase(privateKeyFile, progressIndicator)
        }
      }
      catch (e: FileNotFoundException) {
        SSHJ_LOG.debug("Failed to initialize key $privateKeyFile: $e")
        null
      }
      catch (e: IOException) {
        SSHJ_LOG.warn("Failed to initialize key $privateKeyFile", e)
        null
      }
    }
}
/**
 * A null password from the provider becomes an empty array. shouldRetry returning false means each
 * method makes a single attempt.
 */
private fun makePasswordAuthenticator(sshPasswordProvider: SshPasswordProvider, progressIndicator: ProgressIndicator): AuthPassword {
  return AuthPassword(object : PasswordFinder {
    override fun reqPassword(resource: Resource<*>?): CharArray {
      progressIndicator.checkCanceled()
      val unixPassword = sshPasswordProvider.getUnixPassword(progressIndicator)
      return unixPassword?.toCharArray() ?: CharArray(0)
    }
    override fun shouldRetry(resource: Resource<*>?): Boolean = false
  })
}

/**
 * init stores the server's name and instruction for the prompts that follow. Each prompt is
 * forwarded as a one-element request. A null or empty answer becomes an empty array, and no
 * submethods are requested.
 */
private fun makeKeyboardInteractiveAuthenticator(sshPasswordProvider: SshPasswordProvider,
                                                 progressIndicator: ProgressIndicator): AuthKeyboardInteractive {
  return AuthKeyboardInteractive(object : ChallengeResponseProvider {
    private var name = ""
    private var instruction = ""
    override fun getSubmethods(): MutableList<String> = ArrayList<String>()
    override fun init(resource: Resource<*>, name: String, instruction: String) {
      this.name = name
      this.instruction = instruction
    }
    override fun getResponse(prompt: String, echo: Boolean): CharArray {
      progressIndicator.checkCanceled()
      val response = sshPasswordProvider.getKeyboardInteractive(
        name, instruction, arrayOf(prompt), booleanArrayOf(echo), progressIndicator
      )
      return response?.firstOrNull()?.toCharArray() ?: CharArray(0)
    }
    override fun shouldRetry(): Boolean = false
  })
}

/**
 * Temporarily adjusts the JAAS/GSSAPI system and security properties; the initial values are restored by [callFinally].
 */
private fun makeGssApiAuthenticator(callFinally: MutableList<() -> Unit>): AuthGssApiWithMic? {
  val useSubjectCredsOnlyProp = "javax.security.auth.useSubjectCredsOnly"
  val defaultCallbackHandlerProp = "auth.login.defaultCallbackHandler"
  val authLoginConfigProp = "java.security.auth.login.config"

  // Saves the prior values for the restore action. A missing callback handler is saved as "".
  val useSubjectCredsOnly = System.getProperty(useSubjectCredsOnlyProp)
  val defaultCallbackHandler = System.getProperty(defaultCallbackHandlerProp) ?: ""
  val custom = System.getProperty(authLoginConfigProp)
  // If a login config file is already set, it is kept and left untouched on restore. Otherwise the
  // bundled SshjJaas.conf resource is used, and the !! fails if that resource is missing.
  val authLoginConfig = when {
    custom != null -> null.also { SSHJ_LOG.info("Already set custom GSSAPI configuration file to $custom. It may alter GSSAPI authentication.") }
    else -> PlatformSSHClient::class.java.getResource("/com/intellij/ssh/SshjJaas.conf")!!.toExternalForm()
  }

  // With this set to false, GSS credentials are not limited to the current Subject.
  System.setProperty(useSubjectCredsOnlyProp, "false")
  Security.setProperty(defaultCallbackHandlerProp, NoPasswordCallbackHandler::class.java.canonicalName)
  authLoginConfig?.let { System.setProperty(authLoginConfigProp, it) }

  // The restore action is registered before the login context is created, so the properties are
  // reset even when this function returns null. The login config property is cleared only if this
  // function set it.
  callFinally += {
    SystemProperties.setProperty(useSubjectCredsOnlyProp, useSubjectCredsOnly)
    authLoginConfig?.let { System.clearProperty(authLoginConfigProp) }
    Security.setProperty(defaultCallbackHandlerProp, defaultCallbackHandler)
  }

  // A LoginException makes the whole function return null, so GSSAPI is left out of the
  // authenticators.
  return AuthGssApiWithMic(
    try {
      LoginContext("SshjJaas", null, null, AccessController.doPrivileged(GetLoginConfigurationAction))
    }
    catch (e: LoginException) {
      SSHJ_LOG.warn("Failed to initialize login context", e)
      return null
    },
    listOf(Oid("1.2.840.113554.1.2.2"))
  )
}

/**
 * Tries the preferred authentication methods that the server still allows until one succeeds or none is left.
 */
internal fun authenticate(sshClient: SSHClient,
                          username: String,
                          initialHost: String,
                          port: Int,
                          possibleAuthMethods: List<net.schmizz.sshj.userauth.method.AuthMethod>,
                          preferredAuthentications: Collection<String>,
                          briefInfo: StringBuilder,
                          progressIndicator: ProgressIndicator) {
  // Configured names first, then the remaining defaults. For example, ["publickey", "password"]
  // becomes ["publickey", "password", "gssapi-with-mic", "hostbased", "keyboard-interactive",
  // "none"].
  val defaultAndExtra = preferredAuthentications + defaultPreferredAuthentications.filter { it !in preferredAuthentications }
  // At first only "none" is allowed, so the first round always tries AuthNone. The allowed set is
  // then refreshed from the server's reply.
  val availableAuthMethods = LinkedHashSet<String>()
  val intersection = HashMap<String, AuthMethodGroup>().apply {
    val none = AuthNone().apply {
      availableAuthMethods += name
    }
    // The publickey group is put in place before the supplied methods are added, so it exists even
    // when no key authenticators were built.
    computeIfAbsent(none.name) { AuthMethodGroup(false) }.add(none)
    put("publickey", AuthMethodGroup(true))
    possibleAuthMethods.forEach { computeIfAbsent(it.name, AuthMethodGroupFactory).add(it) }
  }

  briefInfo.append("\n * Starting authentication")
  val publisher = ApplicationManager.getApplication().messageBus.syncPublisher(SshConnectionStateListener.AUTH_TOPIC)

  while (true) {
    // Picks the first name in preference order that the server allows and that still has a group.
    // When there is none, the loop ends in failure.
    val (name, group) = defaultAndExtra.asSequence()
      .filter(availableAuthMethods::contains)
      .map { it to intersection[it] }
      .firstOrNull { it.second != null }
      ?.let { it.first to it.second!! }
      ?: break
    progressIndicator.checkCanceled()
    val result = group.authenticate(briefInfo, sshClient, username)
    when (result) {
      AuthMethodGroup.AuthResult.SUCCESS -> {
        publisher.authenticationFinished(username, initialHost, port)
        return
      }
      // A group that failed or was wasted is removed and never retried. After PARTIAL_SUCCESS it
      // stays.
      AuthMethodGroup.AuthResult.FAILURE, AuthMethodGroup.AuthResult.WASTED -> intersection.remove(name)
      else -> {}
    }
    // After a failure or partial success, the allowed set is replaced by the server's list. If the
    // server sends an empty list, the configured preferences are used instead. After WASTED the
    // set is kept as it is.
    if (result == AuthMethodGroup.AuthResult.PARTIAL_SUCCESS || result == AuthMethodGroup.AuthResult.FAILURE) {
      availableAuthMethods.run {
        clear()
        addAll(sshClient.userAuth.allowedMethods.toList().takeIf(Collection<*>::isNotEmpty) ?: preferredAuthentications)
      }
    }
    if (intersection.isNotEmpty()) continue
    break
  }

  // Listeners are notified on failure too, before the exception is thrown.
  publisher.authenticationFinished(username, initialHost, port)
  throw UserAuthException("Authentication failed.")
}

/**
 * Keeps only the factories mentioned in [names], ordered as in [names].
 */
private fun <T> List<Factory.Named<T>>.sortByPreferredNames(names: Iterable<String>): List<Factory.Named<T>> {
  // Maps each name to its position. If a name appears twice, the later index wins.
  val nameToIndex = names.asIterable().withIndex().fold(HashMap<String, Int>()) { map, (index, value) ->
    map.apply { this += value to index }
  }
  // For example, names ["b", "a"] and factories a, b, c give [b, a]; c is dropped because it isn't
  // named.
  return filter { nameToIndex.containsKey(it.name) }
    .sortedWith(compareBy { nameToIndex[it.name] })
    .toList()
}

/**
 * Readable label for the trace: key file path for file keys, UTF-8 comment for agent keys.
 */
internal val net.schmizz.sshj.userauth.method.AuthMethod.descriptiveName: String
  get() = when (this) {
    is PlatformAuthPublickey -> "$name $privateKey"
    is PlatformAuthAgent -> "$name from the SSH agent, comment: ${String(identity.comment, StandardCharsets.UTF_8)}"
    else -> name
  }

/**
 * Connects to each resolved address of [hostname] in turn; a non-default socket factory resolves the host by itself.
 */
internal fun SSHClient.connectToHost(hostname: String, port: Int,
                                     disconnectTrigger: EventDispatcher<ForceDisconnectListener>?,
                                     briefInfo: StringBuilder) {
  // Only the default factory resolves the host here. Proxy-based factories receive the host name
  // unresolved.
  if (socketFactory == SocketFactory.getDefault()) {
    // Each resolved address may be replaced through SocketUtils, then rebuilt with the original
    // host name. The LinkedHashSet removes duplicate addresses and keeps resolver order.
    val iterator = InetAddress.getAllByName(hostname)
      .mapTo(LinkedHashSet()) { address ->
        val patchedAddress = SocketUtils.getProperAddressIfNeeded(address) ?: address
        InetAddress.getByAddress(hostname, patchedAddress.address)
      }
      .iterator()
    if (!iterator.hasNext()) {
      throw UnknownHostException(hostname)
    }
    do {
      val address = iterator.next()
      try {
        // The first successful connect ends the loop.
        connect(address, port)
        break
      }
      catch (e: UnknownHostException) {
        throw e
      }
      catch (e: IOException) {
        briefInfo.append("\n * Failed to connect to $address port $port")
        // Reading transport.remoteHost serves as a probe. If the read completes, the failure is
        // rethrown at once. Only a NullPointerException from it lets the loop go on to the next
        // address, and only while addresses remain.
        try {
          transport.remoteHost
          throw e
        }
        catch (eSsh: NullPointerException) {
          if (!iterator.hasNext()) {
            throw e
          }
        }
      }
    }
    while (iterator.hasNext())
  }
  else {
    SSHJ_LOG.debug("Delegating connection to non-default socket factory $socketFactory")
    connect(hostname, port)
  }
  // Every path that reaches this point has just connected, so the socket is present.
  val socket = this.socket!!
  briefInfo.append("\n * Connected: $socket")
  // A holder of the socket is registered on the trigger, so a forced-disconnect event can act on
  // this socket.
  if (disconnectTrigger != null) {
    val holder = ItemHolder.createDefaultSocketHolder()
    holder.add(socket)
    disconnectTrigger.addListener(holder)
  }
}

// returns public key or null
private fun loadPublicKey(path: Path): PublicKey? {
  // A ".pub" file is read directly. For an OpenSSH private key the sibling "<name>.pub" is read,
  // for example id_ed25519 gives id_ed25519.pub. Other formats yield null. A missing file raises
  // FileNotFoundException, which the caller catches.
  return if (path.fileName.toString().endsWith(".pub")) {
    path.readPublicKeyFile()
  }
  else when (KeyProviderUtil.detectKeyFileFormat(path.toFile())) {
    KeyFormat.OpenSSH, KeyFormat.OpenSSHv1 -> path
      .resolveSibling("${path.fileName}.pub")
      .readPublicKeyFile()
    else -> null
  }
}

/**
 * Returns the first line that both extracts and decodes as a key, or null when no line does.
 */
private fun Path.readPublicKeyFile() =
  toFile().bufferedReader().use { reader ->
    reader.lineSequence().asSequence()
      .mapNotNull(PublicKeyLineBodyExtractor)
      .map(PublicKeyDecoder).firstOrNull()
  }

/**
 * The agent blob holds the key type string followed by the key data. Any decoding error is logged
 * with the comment decoded through utf8ReplacingDecoder and gives null, meaning no file match.
 */
private fun decodeAgentPublicKey(identity: Identity) = try {
  Buffer.PlainBuffer(identity.blob).let { buffer ->
    KeyType.fromString(buffer.readString()).readPubKeyFromBuffer(buffer)
  }
} catch (t: Throwable) {
  SSHJ_LOG.warn("Failed to decode an agent key ${utf8ReplacingDecoder.decode(ByteBuffer.wrap(identity.comment))}", t)
  null
}

/**
 * Opens the local X display for a forwarded channel. On success the tunnel is handed to the
 * executor and the channel is confirmed. If the display can't be reached, the channel is rejected
 * with CONNECT_FAILED.
 */
internal fun connectX11Display(executor: Executor, sshjTransport: Transport, x11forwarding: X11Forwarding, channel: Channel.Forwarded) {
  val socket = try {
    x11forwarding.tryConnect()
  }
  catch (e: IOException) {
    SSHJ_LOG.warn("Failed to connect to $x11forwarding", e)
    null
  }
  if (socket != null) {
    executor.execute { singleTunnelBroker("$x11forwarding $channel", sshjTransport, { socket }, { channel }, 0) }
    channel.confirm()
  }
  else {
    channel.reject(OpenFailException.Reason.CONNECT_FAILED, "${ApplicationNamesInfo.getInstance().fullProductNameWithEdition} failed to create X11 forwarding")
  }
}
