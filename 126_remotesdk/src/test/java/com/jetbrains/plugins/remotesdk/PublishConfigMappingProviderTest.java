package com.jetbrains.plugins.remotesdk;

import com.intellij.remote.CredentialsType;
import com.intellij.remote.PathMappingProvider;
import com.intellij.remote.PresentableId;
import com.intellij.remote.RemoteCredentialsHolder;
import com.intellij.remote.RemoteSdkAdditionalData;
import com.intellij.remote.SshConfigCredentialsHolder;
import com.intellij.remote.VagrantBasedCredentialsHolder;
import com.intellij.remote.WebDeploymentCredentialsHolder;
import com.intellij.remote.ext.PathMappingType;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The deployment path mappings of remote SDKs through the registered provider: which SDK connections get them and how the
 * provider is named for each. The mappings themselves come from the publish settings, behind the licence check (README).
 */
class PublishConfigMappingProviderTest {
  private static <T> RemoteSdkAdditionalData sdk(CredentialsType<T> type, T credentials) {
    return new RemoteSdkAdditionalData() {
      @Override
      public CredentialsType<?> getRemoteConnectionType() {
        return type;
      }

      @Override
      public Object getConnectionCredentials() {
        return credentials;
      }
    };
  }

  @Test
  void sshConnectionsGetTheDeploymentMappingsNamedByTheirServer() throws Exception {
    Launcher.load();
    PublishConfigMappingProvider provider = Registry.<PathMappingProvider>extensions("com.intellij.remote.PathMappingProvider").stream()
      .filter(PublishConfigMappingProvider.class::isInstance).map(PublishConfigMappingProvider.class::cast).findFirst().orElseThrow();
    assertEquals(PathMappingType.DEPLOYMENT, provider.getMappingType());

    WebDeploymentCredentialsHolder server = new WebDeploymentCredentialsHolder();
    server.setWebServerConfigId("7");
    server.setWebServerConfigName("staging");
    RemoteSdkAdditionalData overServer = sdk(WebDeploymentCredentialsType.getInstance(), server);
    assertTrue(provider.accepts(overServer));
    assertEquals("Provider name staging deployment configuration", provider.getProviderPresentableName(overServer));

    SshConfigCredentialsHolder config = new SshConfigCredentialsHolder();
    config.setSshId(PresentableId.createId("1", "box"));
    for (RemoteSdkAdditionalData overSsh : new RemoteSdkAdditionalData[]{
      sdk(SshCredentialsType.getInstance(), new RemoteCredentialsHolder()), sdk(SshConfigCredentialsType.getInstance(), config)}) {
      assertTrue(provider.accepts(overSsh));
      assertEquals("Provider name SFTP deployment configurations", provider.getProviderPresentableName(overSsh));
    }
    // a Vagrant box, or no SDK data, gets none
    assertFalse(provider.accepts(sdk(VagrantCredentialsType.getInstance(), new VagrantBasedCredentialsHolder())));
    assertFalse(provider.accepts(null));

    // a mapping's deploy path is placed under the server's root folder
    assertEquals("/srv/app/web", PublishConfigMappingProvider.resolveDeployPath("/srv/app", "/web"));
  }
}
