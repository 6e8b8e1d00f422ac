package com.jetbrains.plugins.webDeployment.config;

import com.intellij.credentialStore.Credentials;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.remote.AuthType;
import com.intellij.util.xmlb.XmlSerializer;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.concurrent.TimeoutException;

/**
 * A server as the transfers see it: its config with the credentials to log in with.
 */
public interface Deployable extends Connectable, Mappable, Cloneable {
  /**
   * The server's deployable over the password safe, with the SSH configuration its SFTP settings name (if any).
   */
  static @NotNull Deployable create(@NotNull WebServerConfig server, @Nullable Project project) {
    return new ServerPasswordSafeDeployable(server, server.getOrCreateSshUiData(project));
  }

  /** The server's settings as XML, for the transfer's debug log (the credentials are not in them). */
  static @NotNull String getDebugDescription(@NotNull Deployable server, @NotNull XMLOutputter outputter) {
    return "Server " + server.getName() + ":\n" + outputter.outputString(XmlSerializer.serialize(server.computeWebServerConfig()));
  }

  @NlsSafe String getRootNodePresentableDescription(boolean showRootFolder);

  @Override
  default @NotNull Icon getIcon() {
    return getAccessType().getIcon();
  }

  boolean hasCredentials();

  /** Whether the server's files are reached by a transfer (a protocol or a mounted folder), not as this machine's files. */
  default boolean needsTransfer() {
    return com.jetbrains.plugins.webDeployment.PublishUtils.needsTransfer(getAccessType());
  }

  @Nullable Credentials getCredentials();

  void setCredentials(Credentials credentials, boolean memoryOnly, boolean isApplyCredentialsToPasswordSafe, boolean notifyGlobalUpdate);

  boolean isPassMemoryOnly();

  boolean isProjectLevel();

  String getHost();

  String getLiteralPort();

  @NotNull AuthType getAuthType();

  String getPrivateKeyFile();

  boolean isDefaultRootFolder();

  AdvancedOptionsConfig.AccurateTimestamps getAccurateTimestamps();

  @NotNull Deployable clone();

  @Override
  @NotNull Deployable copyToImmutable();

  @Nls(capitalization = Nls.Capitalization.Sentence) String validateSlow(long validationTimeout) throws TimeoutException;

  @Nls(capitalization = Nls.Capitalization.Sentence) String validateInternalSlow(long validationTimeout, boolean validateMappedDirectory)
    throws TimeoutException;

  @Nls(capitalization = Nls.Capitalization.Sentence) String validateFastInternal();

  @Nls(capitalization = Nls.Capitalization.Sentence) String validateFastInternal(boolean validateRootFolder);

  @Nls(capitalization = Nls.Capitalization.Sentence) String validateFast();

  boolean isAnonymous();

  @NotNull WebServerConfig computeWebServerConfig();

  default @NotNull FileTransferConfig getFileTransferConfig() {
    return computeWebServerConfig().getFileTransferConfig();
  }
}
