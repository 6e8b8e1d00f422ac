/*
 * Opens an SSH tunnel to a data source's database host when the data source has SSH enabled.
 * createTunnel reads the host and port from the JDBC URL and loads SSH credentials, asking the
 * user if needed. On a pool thread it connects a session, and each authentication failure brings
 * up a credentials dialog and another attempt. It then reuses a matching port forwarding or adds a
 * new local tunnel, and yields the session with its local port. createTunnelSync waits on that
 * same stage, and the static interceptor stands in for the dialog when set.
 */
package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.model.DasDataSource;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.AuthType;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.ssh.AuthFailSshTransportException;
import com.intellij.ssh.ConnectionBuilder;
import com.intellij.ssh.RemoteCredentialsUtil;
import com.intellij.ssh.SshSession;
import com.intellij.ssh.SshTransportException;
import com.intellij.ssh.config.ConfigRepository;
import com.intellij.ssh.config.OpenSSHClientConfig;
import com.intellij.ssh.config.OpenSSHConfigService;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.ui.unified.SshUiData;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.net.NetUtils;
import com.intellij.util.ui.JBUI;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;

import kotlin.Triple;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

public final class DatabaseSshTunnelEstablisher {
  private static final Logger LOG = Logger.getInstance(DatabaseSshTunnelEstablisher.class);

  /**
   * When non-null, askSshCredentialsWhenFailed passes the SSH panel to this function instead of
   * showing a dialog, and treats its Boolean result as the OK or Cancel choice.
   */
  static Function<? super DataSourceSshPanel, Boolean> ourSshInterceptor = null;
  @TestOnly
  public static void setCredentialsInterceptor(Function<? super DataSourceSshPanel, Boolean> di) {
    ourSshInterceptor = di;
  }

  /**
   * Used by createSshSession when the literal port is empty or not an integer.
   */
  final static int DEF_PORT = 22;

  /**
   * Used for KEY_PAIR authentication when no key file is set; the leading tilde is expanded before
   * connecting.
   */
  final static String DEF_KEY_FILE = "~/.ssh/id_rsa";

  private final Project myProject;
  private final @NotNull LocalDataSource myDataSource;

  private DatabaseSshTunnelEstablisher(@NotNull Project project, @NotNull LocalDataSource dataSource) {
    myProject = project;
    myDataSource = dataSource;
  }

  /**
   * Blocks until the tunnel stage completes and yields null when SSH is disabled or no usable
   * credentials were obtained. Interruption and cancellation both surface as
   * ProcessCanceledException, an SshTransportException cause is rethrown unchanged, and any other
   * cause goes to ExceptionUtil.rethrow.
   */
  @Nullable
  public static Pair<SshSession, Integer> createTunnelSync(@NotNull Project project,
                                                           @NotNull LocalDataSource dataSource) throws SshTransportException {
    try {
      return createTunnel(project, dataSource).toCompletableFuture().get();
    }
    catch (InterruptedException e) {
      throw new ProcessCanceledException();
    }
    catch (ExecutionException e) {
      if (AsyncUtil.isCancellation(e)) throw new ProcessCanceledException();
      Throwable ue = AsyncUtil.unwrap(e);
      if (ue instanceof SshTransportException) throw (SshTransportException)ue;
      ExceptionUtil.rethrow(ue);
      return null;
    }
  }

  @NotNull
  public static CompletionStage<Pair<SshSession, Integer>> createTunnel(@NotNull Project project,
                                                                        @NotNull LocalDataSource dataSource) {
    return new DatabaseSshTunnelEstablisher(project, dataSource).createTunnel();
  }

  @NotNull
  public CompletionStage<Pair<SshSession, Integer>> createTunnel() {
    final DataSourceSshTunnelConfiguration ssh = myDataSource.getSshConfiguration();
    // A disabled or absent SSH configuration completes immediately with null, without parsing the
    // URL or asking for credentials.
    if (ssh == null || !ssh.isEnabled()) {
      return CompletableFuture.completedFuture(null);
    }
    String connectionUrl = myDataSource.getUrl();
    DatabaseDriver driver = myDataSource.getDatabaseDriver();
    @Nullable Pair<String, String> hostPort = connectionUrl == null || driver == null ? null :
                                              JdbcUrlParserUtil.extractHostPort(driver.getJDBCUrlParsers(), connectionUrl, null);
    // This is thrown synchronously to the caller, not as a failed stage; it covers a missing URL,
    // a missing driver, or a URL the driver's parsers cannot split.
    if (hostPort == null) throw new UnsupportedOperationException("Unable to find host/port in URL");

    // The session step runs on the pool executor once the credential stage completes; a null
    // credential pair becomes a null result, which the thenApply step passes through as null.
    return AsyncUtil.thenComposeAsync(
      getInitialSshCredentials(myProject, myDataSource, true),
      p -> createSshSessionWithRetries(p == null ? null : p.first, p == null ? null : p.second),
      AsyncUtil.getPoolExecutor()
    ).thenApply(result -> {
      if (result == null) return null;
      // Existing forwardings are reused only with OPEN_SSH authentication or a fixed local port;
      // nullize turns an empty local-port field into "pick any free port".
      int port = getAddLocalPortTunnel(hostPort, result.getThird().getAuthType() == AuthType.OPEN_SSH, StringUtil.nullize(result.getThird().getLiteralLocalPort()), result.getSecond());
      return Pair.create(result.getSecond(), port);
    });
  }

  /**
   * Uses -1 as "nothing to reuse". For example, key-pair auth with no fixed local port skips the
   * lookup, gets -1 and opens a new tunnel; OPEN_SSH auth with a match such as 5433 returns 5433
   * and adds nothing.
   */
  private static int getAddLocalPortTunnel(@NotNull Pair<String, String> hostPort, boolean reuseExisting, @Nullable String requiredLocal, @NotNull SshSession session) {
    int port = !reuseExisting && requiredLocal == null? -1 : findExistingPort(hostPort, requiredLocal, session);
    return port != -1 ? port : getNewTunnelPort(hostPort, requiredLocal, session);
  }

  private static int getNewTunnelPort(@NotNull Pair<String, String> hostPort, @Nullable String requiredLocal, @NotNull SshSession session) {
    int port = findLocalPort(requiredLocal);
    // A non-numeric remote port from the URL is passed on as -1.
    session.addLocalTunnel(port, hostPort.first, StringUtil.parseInt(hostPort.second, -1));
    LOG.info("SSH tunnel created: " + port + ":" + hostPort.first + ":" + hostPort.second);
    return port;
  }

  /**
   * A requested local port must parse as an integer, so "abc" fails with SshTransportException;
   * with no request, a free local socket port is chosen and an IOException from that search is
   * wrapped the same way.
   */
  private static int findLocalPort(@Nullable String requiredLocal) {
    if (requiredLocal != null) {
      int port = StringUtil.parseInt(requiredLocal, -1);
      if (port != -1) return port;
      throw new SshTransportException("Requested local port is not an integer: " + requiredLocal);
    }
    try {
      return NetUtils.findAvailableSocketPort();
    }
    catch (IOException e) {
      throw new SshTransportException("Free port not found", e);
    }
  }

  /**
   * Forwarding entries have the form local:host:port, and the local port is the text before the
   * first colon: "5433:db:5432" gives 5433.
   */
  private static int findExistingPort(@NotNull Pair<String, String> hostPort, @Nullable String requiredLocal, @NotNull SshSession session) {
    String existing = findExistingForwarding(hostPort, requiredLocal, session);
    if (existing != null) {
      int i = StringUtil.parseInt(existing.substring(0, existing.indexOf(':')), -1);
      if (i == -1) throw new RuntimeException("Failed to parse forwarding: " + existing);
      LOG.info("SSH tunnel reused: " + existing);
      return i;
    }
    return -1;
  }

  private static String findExistingForwarding(@NotNull Pair<String, String> hostPort, @Nullable String requiredLocal, @NotNull SshSession session) {
    // Forwardings are applied before the list is read, so the lookup sees the session's current
    // list.
    session.applyPortForwardings();
    List<String> existing = session.getPortForwardingList();
    // With no required local port the term starts with a colon, e.g. ":db:5432", and matches any
    // entry ending with it whatever its local port; with required port 5433 the entry must equal
    // "5433:db:5432" exactly.
    String term = StringUtil.notNullize(requiredLocal) + ":" + hostPort.first + ":" + hostPort.second;
    String found = ContainerUtil.find(existing, requiredLocal == null? o -> o.endsWith(term) : o -> o.equals(term));
    if (found != null) return found;

    // As a fallback, any forwarding already bound to the required local port is returned even if
    // it points elsewhere; the warning records the mismatch and the caller reuses that port.
    if (requiredLocal != null) {
      String prefix = requiredLocal + ":";
      found = ContainerUtil.find(existing, o -> o.startsWith(prefix));
      if (found != null) {
        LOG.warn("Were looking for `" + term + "` but found nothing. But there was an existing mapping `" + found + "` for the forced local port.");
      }
    }
    return found;
  }

  /**
   * Connects with the given data and completes with config, session and UI data; missing or
   * disabled input completes with null. A non-authentication error fails the stage, while an
   * authentication error shows the failure message in a dialog and recurses with the new
   * credentials, so this repeats until a connect succeeds, the user cancels, or another kind of
   * error occurs.
   */
  @NotNull
  private CompletionStage<Triple<@NotNull DataSourceSshTunnelConfiguration, @NotNull SshSession, @NotNull SshUiData>> createSshSessionWithRetries(@Nullable DataSourceSshTunnelConfiguration ssh,
                                                                                                                                                  @Nullable SshUiData sshUiData) {
    if (ssh == null || !ssh.isEnabled() || sshUiData == null) {
      return CompletableFuture.completedFuture(null);
    }
    else {
      try {
        return CompletableFuture.completedFuture(new Triple<>(ssh, createSshSession(sshUiData), sshUiData));
      }
      catch (Throwable e) {
        if (!isAuthFailure(e)) return AsyncUtil.exceptional(e);
        return AsyncUtil.thenComposeAsync(
          askSshCredentialsWhenFailed(myProject, myDataSource, "<html>" + e.getMessage() + "</html>", true),
          p -> createSshSessionWithRetries(p == null ? null : p.first, p == null ? null : p.second),
          AsyncUtil.getPoolExecutor());
      }
    }
  }

  /**
   * Only SshTransportException and its subclasses can count: the AuthFail subclass always does,
   * and others count when the message is exactly "Auth cancel" or contains "Too many
   * authentication failures"; a null message does not.
   */
  private static boolean isAuthFailure(Throwable e) {
    if (e instanceof SshTransportException) {
      if (e instanceof AuthFailSshTransportException) return true;
      String message = e.getMessage();
      if (message == null) return false;
      if ("Auth cancel".equals(message)) return true;
      if (message.contains("Too many authentication failures")) return true;
    }
    return false;
  }

  @NotNull
  private static SshSession createSshSession(@NotNull SshUiData sshUiData) {
    RemoteCredentialsHolder holder = new RemoteCredentialsHolder();

    holder.copyFrom(sshUiData);
    // An empty or non-numeric literal port becomes 22 here; for OPEN_SSH an empty port may still
    // be replaced from the OpenSSH config below.
    holder.setPort(StringUtil.parseInt(holder.getLiteralPort(), DEF_PORT));

    switch (holder.getAuthType()) {
      case KEY_PAIR: {
        // A blank key file becomes DEF_KEY_FILE, and both a configured and a default path go
        // through tilde expansion, e.g. "~/.ssh/id_rsa" resolves under the user's home directory.
        holder.setPrivateKeyFile(tildeExpandFilename(StringUtil.notNullize(StringUtil.nullize(holder.getPrivateKeyFile()), DEF_KEY_FILE)));
        break;
      }
      case OPEN_SSH: {
        // If no OpenSSH client config is available, the port and user from the form are used
        // unchanged.
        OpenSSHClientConfig config = OpenSSHConfigService.getInstance().getConfig();
        if (config != null) {
          ConfigRepository.Config hostConfig = config.getConfig(holder.getHost());
          // The port from the OpenSSH config is applied only when the port field is empty or
          // blank, so an explicitly entered port is kept.
          if (StringUtil.isEmptyOrSpaces(sshUiData.getLiteralPort())) {
            usePortFromOpenSSHConfig(holder, hostConfig);
          }
          // The OpenSSH user is used only when the form leaves the user name blank.
          if (StringUtil.isEmptyOrSpaces(holder.getUserName())) {
            useUserFromOpenSSHConfig(holder, hostConfig);
          }
        }
        break;
      }
    }

    ConnectionBuilder builder = RemoteCredentialsUtil.connectionBuilder(holder);
    // For every auth type other than OPEN_SSH the builder's OpenSSH config is set to null before
    // connecting.
    if (holder.getAuthType() != AuthType.OPEN_SSH) {
      builder.withOpenSSHConfig(null);
    }
    return builder.connect();
  }

  private static void usePortFromOpenSSHConfig(@NotNull RemoteCredentialsHolder holder, @NotNull ConfigRepository.Config hostConfig) {
    int port = hostConfig.getPort();
    // -1 means the host entry defines no port, so the holder keeps the port set earlier.
    if (port != -1) {
      LOG.info("Use " + port + " port from OpenSSH configuration file");
      holder.setPort(port);
    }
  }

  private static void useUserFromOpenSSHConfig(@NotNull RemoteCredentialsHolder holder, @NotNull ConfigRepository.Config hostConfig) {
    String user = hostConfig.getUser();
    if (StringUtil.isNotEmpty(user)) {
      LOG.info("Use \"" + user + "\" user from OpenSSH configuration file");
      holder.setUserName(user);
    }
  }

  /**
   * Trims the path and replaces only a leading tilde with the user home directory; any other path
   * is returned trimmed but otherwise unchanged.
   */
  public static @NotNull String tildeExpandFilename(@NotNull String path) {
    path = path.trim();

    if (path.startsWith("~")) {
      return SystemProperties.getUserHome() + path.substring(1);
    }
    else {
      return path;
    }
  }

  @NotNull
  static CompletionStage<Pair<DataSourceSshTunnelConfiguration, SshUiData>> askSshCredentialsWhenFailed(
    @NotNull Project project,
    @NotNull LocalDataSource dataSource,
    @NotNull @NlsContexts.DialogMessage String message,
    boolean error
  ) {
    // The default project and a disabled or missing SSH configuration both yield a cancelled
    // stage, with no dialog.
    if (project.isDefault()) return AsyncUtil.cancelled();

    DataSourceSshTunnelConfiguration ssh = dataSource.getSshConfiguration();
    if (ssh == null || !ssh.isEnabled()) {
      return AsyncUtil.cancelled();
    }
    return DatabaseCredentials.showCredentialsDialog(new Callable<>() {
      // p1 is captured when the Callable is built, before showCredentialsDialog invokes call; p2
      // is read at call time, so if the stored credentials changed in between, p2 is returned and
      // no dialog is shown.
      final Pair<DataSourceSshTunnelConfiguration, SshUiData> p1 = getSshAuth(dataSource, project);

      @Override
      public Pair<DataSourceSshTunnelConfiguration, SshUiData> call() {
        Pair<DataSourceSshTunnelConfiguration, SshUiData> p2 = getSshAuth(dataSource, project);

        // ask only when the stored credentials haven't changed since the failure
        //noinspection EqualsReplaceableByObjectsCall
        if (Comparing.equal(p1, p2) || p1 != null && p2 != null && Comparing.equal(p1.first, p2.first) && p1.second != null && p2.second != null && p1.second.equals(p2.second)) {
          // The panel is registered with this disposable, which the finally block disposes on
          // every exit, including cancellation.
          Disposable disposable = Disposer.newDisposable();
          try {
            DataSourceSshPanel p = new DataSourceSshPanel(project, dataSource, disposable);
            p.reset(dataSource);

            boolean ok;
            if (ourSshInterceptor == null) {
              // The top border and dialog are applied only on the real UI path; the interceptor
              // receives the panel as built.
              p.getComponent().setBorder(JBUI.Borders.emptyTop(4));

              // The icon is the error icon after a failure and the warning icon for a plain
              // prompt.
              DialogBuilder builder = DatabaseCredentials.prepareDialog(project, (error ? MessageType.ERROR : MessageType.WARNING).getDefaultIcon(),
                                                                        p.getComponent(),
                                                                        DatabaseBundle.message("dialog.title.opening.tunnel.for", dataSource.getName()),
                                                                        message);
              builder.setPreferredFocusComponent(p.getPreferredFocusedComponent());
              ok = builder.show() == DialogWrapper.OK_EXIT_CODE;
            }
            else {
              ok = ourSshInterceptor.fun(p);
            }

            if (ok) {
              // Panel data is saved into the data source before the SSH config is rebuilt from the
              // panel; if SSH was switched off there, the result is null rather than a pair.
              p.saveData(dataSource, true);
              DataSourceSshTunnelConfiguration ssh = p.createSshConfig();
              if (ssh == null || !ssh.isEnabled()) return null;
              return Pair.create(ssh, p.getUiData());
            } else {
              // Cancelling the dialog, or a false answer from the interceptor, cancels the whole
              // credential stage.
              throw new ProcessCanceledException();
            }
          }
          finally {
            Disposer.dispose(disposable);
          }
        }
        return p2;
      }
    });
  }

  /**
   * Asks for credentials with a prompt message and a warning icon, used when none are stored
   * rather than after a failure.
   */
  public static CompletionStage<Pair<DataSourceSshTunnelConfiguration, SshUiData>> askNoSshCredentials(@NotNull Project project,
                                                                                                       @NotNull LocalDataSource dataSource) {
    return askSshCredentialsWhenFailed(project, dataSource,
                                       DatabaseBundle.message("ssh.tunnel.html.please.provide.ssh.credentials.html"), false);
  }

  /**
   * Hands getInitialCredentialsImpl2 three callbacks: an async loader of stored credentials, a
   * prompt chosen by whether a failure is given (a plain prompt without one, an error prompt
   * carrying its message otherwise), and a test that marks credentials as missing when the pair or
   * its UI data is null or hasNoCredentials is true.
   */
  public static CompletionStage<Pair<@NotNull DataSourceSshTunnelConfiguration, @NotNull SshUiData>> getInitialSshCredentials(
    @NotNull Project project,
    @NotNull LocalDataSource dataSource,
    boolean shouldAskPassword
  ) {
    return DatabaseCredentials.getInitialCredentialsImpl2(
      shouldAskPassword,
      () -> getSshAuthAsync(dataSource, project),
      th -> th == null ? DatabaseSshTunnelEstablisher.askNoSshCredentials(project, dataSource)
                       : DatabaseSshTunnelEstablisher.askSshCredentialsWhenFailed(project, dataSource, th.getMessage(), true),
      o -> {
        Pair<DataSourceSshTunnelConfiguration, SshUiData> c = o;
        return c == null || c.second == null || c.second.hasNoCredentials();
      }
    );
  }

  @Nullable
  private static Pair<DataSourceSshTunnelConfiguration, SshUiData> getSshAuth(@NotNull LocalDataSource dataSource, @NotNull Project project) {
    DataSourceSshTunnelConfiguration ssh = dataSource.getSshConfiguration();
    if (ssh == null || !ssh.isEnabled()) {
      return null;
    }
    SshConfig sshConfig = ssh.getSshConfig(project);
    if (sshConfig == null) return null;
    return Pair.create(ssh, new SshUiData(sshConfig));
  }

  public static CompletionStage<Pair<DataSourceSshTunnelConfiguration, SshUiData>> getSshAuthAsync(@NotNull DasDataSource info,
                                                                                                    @NotNull Project project) {
    // A data source that is not a LocalDataSource, or that has no SSH configuration, completes at
    // once with null; otherwise the credentials are built on the pool executor, where getSshAuth
    // also applies the enabled check.
    LocalDataSource dataSource = ObjectUtils.tryCast(info, LocalDataSource.class);
    DataSourceSshTunnelConfiguration ssh = dataSource == null ? null : dataSource.getSshConfiguration();
    if (ssh == null) return CompletableFuture.completedFuture(null);
    return AsyncUtil.supplyAsync(() -> CompletableFuture.completedFuture(getSshAuth(dataSource, project)),
                                 AsyncUtil.getPoolExecutor());
  }
}
