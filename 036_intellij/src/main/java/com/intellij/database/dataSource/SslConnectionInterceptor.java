/*
 * Supplies SSL settings and the SSL private key passphrase to database connections and console
 * runs. When a data source has SSL enabled, intercept gets the passphrase from credential storage
 * or by asking the user, then writes the SSL mode, client certificate and key paths, and
 * passphrase into the connection's extra properties. handleConnectionFailure spots two JCE
 * key-password errors and asks for the passphrase again unless silent. populate turns the same SSL
 * configuration into console run properties. Each prompt goes through askCredentialsWhenFailed,
 * which skips the dialog if the stored passphrase changed while the task was pending.
 */
package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.util.AsyncTask;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;

import java.sql.SQLException;
import java.util.Objects;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseBundle.message;
import static com.intellij.database.access.DatabaseCredentials.EXECUTOR;
import static com.intellij.database.access.DatabaseCredentials.prepareDialog;
import static com.intellij.database.dataSource.AsyncUtil.getPoolExecutor;
import static com.intellij.database.remote.jdbc.helpers.JdbcSettings.SSL_CLIENT_CERT_PATH;
import static com.intellij.database.remote.jdbc.helpers.JdbcSettings.SSL_CLIENT_KEY_PATH;
import static com.intellij.database.remote.jdbc.helpers.JdbcSettings.SSL_CLIENT_KEY_PWD;
import static com.intellij.database.remote.jdbc.helpers.JdbcSettings.SSL_MODE;
import static com.intellij.database.util.AsyncTask.cancelled;
import static com.intellij.database.util.AsyncTask.currentFrame;
import static com.intellij.database.util.AsyncTask.frame;
import static com.intellij.openapi.util.text.StringUtil.notNullize;
import static com.intellij.openapi.util.text.StringUtil.nullize;

public class SslConnectionInterceptor implements DatabaseConnectionInterceptor, ConsoleRunConfiguration.ParamProvider {
  @Override
  public @Nullable CompletionStage<@NotNull ProtoConnection> intercept(@NotNull ProtoConnection proto, boolean silent) {
    LocalDataSource dataSource = proto.getConnectionPoint().getDataSource();
    DataSourceSslConfiguration ssl = dataSource.getSslCfg();
    // Returns null when SSL is not configured or is switched off, so no SSL properties are added
    // to the connection.
    if (ssl == null || !ssl.myEnabled) {
      return null;
    }

    // Prompting is allowed only when not silent; the passphrase is read on the pool executor, and
    // a null failure leads to the plain passphrase prompt while a real failure shows its message
    // as an error.
    return DatabaseCredentials.getInitialCredentialsImpl(
      ssl.myPasswordStorage, !silent,
      () -> currentFrame().compute(getPoolExecutor(), () -> proto.getCredentials().getSslPassphrase(dataSource)),
      failure -> failure == null ? askNoCredentials(proto) : askCredentialsWhenFailed(proto, failure.getMessage(), true),
      Objects::isNull).apply(null, given -> {
        SSL_MODE.put(proto.getExtraProperties(), ssl.myMode);
        // nullize turns empty paths into null, so a blank field in the SSL settings yields no path
        // value.
        SSL_CLIENT_CERT_PATH.put(proto.getExtraProperties(), nullize(ssl.myClientCertPath));
        SSL_CLIENT_KEY_PATH.put(proto.getExtraProperties(), nullize(ssl.myClientKeyPath));
        // A null passphrase stays null here instead of becoming an empty char array.
        SSL_CLIENT_KEY_PWD.put(proto.getExtraProperties(), given == null ? null : given.toCharArray());

        return proto;
      }).unwrap();
  }

  @Override
  public void populate(@NotNull ParametersList params, @NotNull LocalDataSource dataSource) {
    DataSourceSslConfiguration ssl = dataSource.getSslCfg();
    if (ssl == null || !ssl.myEnabled) return;

    addNotEmpty(params, ssl.myCaCertPath, "sslCaCertPath");
    // With the registry flag off (its default here), the client certificate and key paths are not
    // passed and only deferred key loading is requested.
    if (Registry.is("database.ssl.use.socket.factory", false)) {
      addNotEmpty(params, ssl.myClientCertPath, "sslClientCertPath");
      addNotEmpty(params, ssl.myClientKeyPath, "sslClientKeyPath");
      addNotEmpty(params, "true", "sslUseFactory");
    }
    else {
      addNotEmpty(params, "true", "sslDeferredKeyLoading");
    }
  }

  private static void addNotEmpty(@NotNull ParametersList props, @Nullable String value, @NotNull String key) {
    // Skips null, empty and whitespace-only values, so a CA path of "  " adds no property.
    if (!StringUtil.isEmptyOrSpaces(value)) {
      props.addProperty(key, value);
    }
  }

  @Override
  public @Nullable CompletionStage<ProtoConnection> handleConnectionFailure(@NotNull ProtoConnection proto,
                                                                            @NotNull SQLException e,
                                                                            boolean silent,
                                                                            int attempt) {
    String msg = notNullize(e.getMessage());
    // Matches on message text, so any other SQLException falls through to the null return.
    if (msg.contains("JCE error: Password is not ASCII") ||
        msg.contains("JCE error: Cannot retrieve the PKCS8EncodedKeySpec")) {
      String message = message("dialog.message.wrong.ssl.key.password", msg);
      // In silent mode no dialog is shown and null is returned; otherwise only the key password is
      // replaced on the same proto.
      return silent
             ? null
             : askCredentialsWhenFailed(proto, message, true).apply(null, given -> {
               SSL_CLIENT_KEY_PWD.put(proto.getExtraProperties(), given == null ? null : given.toCharArray());
               return proto;
             }).unwrap();
    }

    return null;
  }

  private static AsyncTask<String> askNoCredentials(@NotNull ProtoConnection proto) {
    // Uses the warning icon, since no earlier attempt has failed.
    return askCredentialsWhenFailed(proto, message("dialog.message.html.please.provide.ssl.private.key.passphrase.html"), false);
  }

  public static @NotNull AsyncTask<String> askCredentialsWhenFailed(@NotNull ProtoConnection proto,
                                                                           @NlsContexts.DialogMessage @Nullable String message,
                                                                           boolean error) {
    LocalDataSource dataSource = proto.getConnectionPoint().getDataSource();
    Project project = proto.getRunConfiguration().getProject();
    DatabaseCredentials dc = proto.getCredentials();
    // The default project has no place to show the dialog, so the task is returned already
    // cancelled.
    if (project.isDefault()) return cancelled();
    // Snapshot taken before the async work starts, to compare against the value read inside the
    // task.
    String c1 = dc.getSslPassphrase(dataSource);

    return frame(message("progress.title.re.ask.credentials")).computeAsync(EXECUTOR, () -> {
      String c2 = dc.getSslPassphrase(dataSource); // get credentials again - they could be changed after starting our async tasks

      // If another prompt stored a passphrase meanwhile, for example c1 null and c2 "x", the
      // dialog is skipped and "x" is returned below.
      if (Comparing.equal(c1, c2)) {
        DataSourceSshSslPanel.SslPassphraseComponent component = new DataSourceSshSslPanel.SslPassphraseComponent(dc, dataSource);
        // The second argument is true only when no passphrase is stored yet.
        component.reset(dataSource.getSslCfg(), c2 == null);
        DialogBuilder builder = prepareDialog(
          project, (error ? MessageType.ERROR : MessageType.WARNING).getDefaultIcon(),
          component, message("dialog.title.connecting.to", dataSource.getName()), notNullize(message));
        builder.setPreferredFocusComponent(component.getPreferredFocusedComponent());
        boolean ok = builder.show() == DialogWrapper.OK_EXIT_CODE;
        if (!ok) {
          // Closing the dialog without OK cancels the task instead of returning a passphrase.
          throw new ProcessCanceledException();
        }
        DataSourceSslConfiguration cfg = dataSource.getSslCfg();
        if (cfg != null) {
          // Saving happens only when the data source still has an SSL configuration; otherwise the
          // entry is dropped.
          component.save(dataSource, cfg, true);
        }
      }

      // Reads storage again, so the result is whatever the dialog just saved or what another
      // prompt stored.
      return currentFrame().compute(getPoolExecutor(), () -> dc.getSslPassphrase(dataSource));
    });
  }
}
