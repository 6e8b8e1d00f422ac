/*
 * Two checks against registered SSH configuration services, both after Launcher.load. The first
 * changes fields of the shared HttpConfigurable step by step and reads the proxy the getter
 * returns for example.org:22: none while the HTTP proxy is off, then SOCKS without a login, then
 * HTTP with the login. The second writes an OpenSSH config and a shell script that runs ssh with
 * it, switches the service to the OpenSSH kind with that script, and reads the forwards for host
 * fwd.
 */
package com.intellij.ssh.config;

import com.intellij.credentialStore.Credentials;
import com.intellij.util.net.HttpConfigurable;
import host.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The registered IDE-wide proxy of SSH connections follows the host's HTTP proxy settings: none, SOCKS or HTTP, with its login where it asks for one;
 * the connection settings read through `ssh -G` keep the host's port forwards.
 */
class IdeWideProxyTest {
  @Test
  void followsTheHttpProxySettings() throws Exception {
    Launcher.load();
    SshIdeGlobalProxyGetter getter = SshIdeGlobalProxyGetter.getInstance();
    HttpConfigurable http = HttpConfigurable.getInstance();
    try {
      // With the HTTP proxy off, the getter returns no proxy.
      assertNull(getter.getIdeWideProxy("example.org", 22));

      http.USE_HTTP_PROXY = true;
      http.PROXY_HOST = "127.0.0.1";
      http.PROXY_PORT = 1080;
      http.PROXY_TYPE_IS_SOCKS = true;
      // PROXY_AUTHENTICATION is still off, so the SOCKS proxy carries null credentials.
      assertEquals(new SshProxyConfig.SOCKS("127.0.0.1", 1080, null), getter.getIdeWideProxy("example.org", 22));

      http.PROXY_TYPE_IS_SOCKS = false;
      http.PROXY_AUTHENTICATION = true;
      http.setProxyLogin("me");
      http.setPlainProxyPassword("pw");
      // The cast fails the test if the getter returns anything other than an HTTP proxy once SOCKS
      // is off.
      SshProxyConfig.HTTP proxy = (SshProxyConfig.HTTP)getter.getIdeWideProxy("example.org", 22);
      assertEquals(1080, proxy.getPort());
      Credentials login = proxy.getAuthCredentials();
      assertEquals("me", login.getUserName());
      assertEquals("pw", login.getPasswordAsString());
    }
    finally {
      // Switches the flags back in finally so later tests see no proxy.
      http.USE_HTTP_PROXY = false;
      http.PROXY_AUTHENTICATION = false;
      http.PROXY_TYPE_IS_SOCKS = false;
    }
  }

  @Test
  void openSshToolKeepsTheHostsPortForwards(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path config = Files.writeString(dir.resolve("config"), "Host fwd\n  LocalForward 8081 localhost:80\n  RemoteForward 127.0.0.1:9000 db:5432\n");
    // The script runs ssh with this config and passes every argument through, so the service's ssh
    // calls read the fwd host from it.
    Path ssh = Files.writeString(dir.resolve("ssh"), "#!/bin/sh\nexec ssh -F '" + config + "' \"$@\"\n");
    // The service runs the script directly, so it must be executable.
    assertTrue(ssh.toFile().setExecutable(true));
    SshConnectionConfigService service = SshConnectionConfigService.getInstance();
    service.setKind(SshConnectionConfigService.Kind.OPENSSH);
    service.setCustomOpenSshExecutable(ssh.toString());
    try {
      SshConnectionConfig read = service.get("fwd", true, List.of());
      assertEquals(List.of(new OpenSshConfigForwardInfo("127.0.0.1", 8081, "localhost", 80)), read.getInitialLocalTcpForwardings());
      assertEquals(List.of(new OpenSshConfigForwardInfo("127.0.0.1", 9000, "db", 5432)), read.getInitialRemoteTcpForwardings());
    }
    finally {
      // Sets the kind back to LEGACY and the custom executable back to empty, so later tests do
      // not use the script.
      service.setKind(SshConnectionConfigService.Kind.LEGACY);
      service.setCustomOpenSshExecutable("");
    }
  }
}
