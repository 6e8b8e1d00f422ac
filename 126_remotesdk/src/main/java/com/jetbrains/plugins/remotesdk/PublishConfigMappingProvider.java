/*
 * Supplies deployment path mappings for remote SDKs whose connection is SSH-based. Each overriding
 * method dispatches on the SDK's connection type through switchOnConnectionType, with three cases:
 * plain SSH credentials, a web deployment server reference, and a named SSH config. Each case
 * selects matching SFTP servers from the project, by host, by server id or by SSH presentable id.
 * addMappings then turns each selected server's publish-config mappings into local-to-remote pairs
 * under that server's root folder. Results are collected in a Ref or a PathMappingSettings object
 * captured by the case callbacks.
 */
package com.jetbrains.plugins.remotesdk;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.CredentialsType;
import com.intellij.remote.PresentableId;
import com.intellij.remote.RemoteCredentials;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.RemoteFile;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.RemoteSdkCredentials;
import com.intellij.remote.ext.CredentialsCase;
import com.intellij.remote.ext.PathMappingProviderEx;
import com.intellij.remote.ext.PathMappingType;
import com.intellij.util.PathMappingSettings;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PublishConfigMappingProvider extends PathMappingProviderEx {

  @NotNull
  @Override
  public PathMappingType getMappingType() {
    return PathMappingType.DEPLOYMENT;
  }

  @NotNull
  @Override
  public String getProviderPresentableName(@NotNull RemoteSdkAdditionalData data) {
    // The case callbacks cannot assign a local variable, so the chosen display name is passed out
    // through a Ref.
    Ref<String> name = new Ref<>();

    data.switchOnConnectionType(
      new CredentialsCase<RemoteCredentialsHolder>() {
        @Override
        public CredentialsType<RemoteCredentialsHolder> getType() {
          return SshCredentialsType.getInstance();
        }

        @Override
        public void process(RemoteCredentialsHolder credentials) {
          name.set(RemoteSdkBundle.message("provider.name.sftp.deployment.configurations"));
        }
      },
      CredentialsCase.create(WebDeploymentCredentialsType.getInstance(), cred -> name.set(
        RemoteSdkBundle.message("provider.name.0.deployment.configuration", cred.getWebServerConfigName()))),
      CredentialsCase.create(SshConfigCredentialsType.getInstance(), cred -> name.set(
        RemoteSdkBundle.message("provider.name.sftp.deployment.configurations")))
    );
    return name.get();
  }

  @Override
  public boolean accepts(@Nullable RemoteSdkAdditionalData data) {
    // Only SDKs with data whose connection type RemoteSdkUtil counts as an SSH credential type get
    // deployment mappings from this provider.
    return data != null && RemoteSdkUtil.isSshCredentialType(data.connectionCredentials().getRemoteConnectionType());
  }

  @NotNull
  @Override
  public PathMappingSettings getPathMappingSettings(@NotNull Project project, @NotNull RemoteSdkAdditionalData data) {
    PathMappingSettings mappingSettings = new PathMappingSettings();

    data.switchOnConnectionType(
      new CredentialsCase<RemoteCredentialsHolder>() {
        @Override
        public CredentialsType<RemoteCredentialsHolder> getType() {
          return SshCredentialsType.getInstance();
        }

        @Override
        public void process(RemoteCredentialsHolder cred) {
          try {
            // Plain SSH credentials carry no server reference, so servers are matched by host in
            // getPathMappingsForDeploymentConfigurations. An exception from resolving the
            // credentials or matching servers leaves this case without mappings.
            RemoteSdkCredentials credentials = data.getRemoteSdkCredentials(project, false);
            mappingSettings.addAll(getPathMappingsForDeploymentConfigurations(project, credentials));
          }
          catch (Exception ignored) {
          }
        }
      },
      CredentialsCase.create(WebDeploymentCredentialsType.getInstance(), cred -> {
        PublishConfig publishConfig = PublishConfig.getInstance(project);

        for (WebServerConfig webConfig : RemoteSdkUtil.getSftpServerList(project)) {
          // A credential with no server id matches no server. Every SFTP server whose id equals it
          // adds its mappings.
          if (cred.getWebServerConfigId() != null && cred.getWebServerConfigId().equals(webConfig.getId())) {
            addMappings(webConfig, publishConfig, mappingSettings);
          }
        }
      }),
      CredentialsCase.create(SshConfigCredentialsType.getInstance(), cred -> {
        PresentableId presentableId = cred.getSshId();
        // Without an SSH id there is nothing to compare against, so the settings stay empty.
        if (presentableId == null || presentableId.getId() == null) return;
        PublishConfig publishConfig = PublishConfig.getInstance(project);

        for (WebServerConfig webConfig : RemoteSdkUtil.getSftpServerList(project)) {
          if (presentableId.equals(webConfig.getFileTransferConfig().getSshPresentableId())) {
            addMappings(webConfig, publishConfig, mappingSettings);
          }
        }
      })
    );
    return mappingSettings;
  }

  /**
   * For each publish mapping of the server, the root folder is normalized: backslashes become
   * slashes, whitespace is trimmed and a trailing slash is removed, so "C:\srv\app\ " becomes
   * "C:/srv/app". A mapping is added only when both its local and deploy paths are non-empty.
   */
  private static void addMappings(WebServerConfig webConfig, PublishConfig publishConfig, PathMappingSettings mappingSettings) {
    List<DeploymentPathMapping> mappings = publishConfig.getPathMappings(webConfig.getId());
    for (DeploymentPathMapping mapping : mappings) {
      String rootFolder = webConfig.getFileTransferConfig().getRootFolder();
      rootFolder = rootFolder.replaceAll("\\\\", "/").trim();
      rootFolder = StringUtil.trimEnd(rootFolder, "/");
      if (!StringUtil.isEmpty(mapping.getLocalPath()) && !StringUtil.isEmpty(mapping.getDeployPath())) {
        mappingSettings.addMapping(mapping.getLocalPath(), resolveDeployPath(rootFolder, mapping.getDeployPath()));
      }
    }
  }

  /**
   * Strips the leading slash so the deploy path is handed to RemoteFile relative to the root
   * rather than as an absolute path. For example, root "/var/www" with deploy path "/site" becomes
   * RemoteFile("/var/www", "site").
   */
  static String resolveDeployPath(@NotNull String rootFolder, @NotNull String deployPath) {
    String relativeDeployPath = StringUtil.trimStart(deployPath, "/");
    return new RemoteFile(rootFolder, relativeDeployPath).getPath();
  }

  /**
   * Every SFTP server whose normalized host equals the credentials' normalized host contributes
   * its mappings, so several servers on one host are all merged into the result.
   */
  public static PathMappingSettings getPathMappingsForDeploymentConfigurations(Project project, RemoteCredentials data) {
    PathMappingSettings mappingSettings = new PathMappingSettings();
    PublishConfig publishConfig = PublishConfig.getInstance(project);
    for (WebServerConfig webConfig : RemoteSdkUtil.getSftpServerList(project)) {
      if (StringUtil.equals(normalizeHost(webConfig.getFileTransferConfig().getHost()), normalizeHost(data.getHost()))) {
        addMappings(webConfig, publishConfig, mappingSettings);
      }
    }
    return mappingSettings;
  }

  @Nullable
  private static CharSequence normalizeHost(@NonNls @Nullable String host) {
    if ("localhost".equals(host)) {
      return "127.0.0.1";
    }
    return host;
  }
}
