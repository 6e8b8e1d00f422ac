package com.jetbrains.plugins.webDeployment.ui.auth;

import com.intellij.credentialStore.Credentials;
import com.intellij.openapi.project.Project;
import com.intellij.remote.AuthType;
import com.intellij.ssh.interaction.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.Deployable;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManagerBaseImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes sure a server has what it logs in with before a connection is opened: where it has none, or where its last
 * login failed, the connection's owner is asked for the password (or the key's passphrase), which is kept for the
 * session.
 */
public final class AuthHelper {
  private AuthHelper() {
  }

  /** As above, asking over the component. */
  public static boolean ensureAuthSpecified(@Nullable Project project, @NotNull Deployable server, @NotNull java.awt.Component component) {
    return ensureAuthSpecified(project, server, com.intellij.ssh.interaction.ConnectionOwnerFactory.createConnectionOwner(component));
  }

  public static boolean ensureAuthSpecified(@Nullable Project project, @NotNull Deployable server, @NotNull ConnectionOwner owner) {
    return ensureAuthSpecified(project, server, true, owner);
  }

  /** Where not saved to the password safe, the password asked for stays with the server (the settings page's copy) only. */
  public static boolean ensureAuthSpecified(@Nullable Project project, @NotNull Deployable server, boolean saveToPasswordSafe,
                                            @NotNull ConnectionOwner owner) {
    WebServersConfigManagerBaseImpl.App app = WebServersConfigManagerBaseImpl.App.getInstance();
    if (server.hasCredentials() && !app.shouldReauth(server)) return true;
    boolean keyPair = server.getAuthType() == AuthType.KEY_PAIR;
    Credentials credentials = server.getCredentials();
    String userName = credentials == null ? null : credentials.getUserName();
    String title = WDBundle.message("auth.dialog.title", server.getName());
    String message = WDBundle.message(keyPair ? "auth.dialog.passphrase" : "auth.dialog.password",
                                      userName == null ? "" : userName, server.getHost());
    String secret = owner.promptPassword(message, title, null);
    if (secret == null) return false;
    server.setCredentials(new Credentials(userName, secret), true, saveToPasswordSafe, false);
    app.noMoreReauth(server);
    return true;
  }

  /** The next connection to the server asks for its password again (its last login failed). */
  public static void setDeployableToReAuth(@NotNull Deployable deployable) {
    WebServersConfigManagerBaseImpl.App.getInstance().setDeployableToReauth(deployable);
  }
}
