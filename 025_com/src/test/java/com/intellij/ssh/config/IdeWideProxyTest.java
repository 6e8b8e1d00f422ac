package com.intellij.ssh.config;

import com.intellij.credentialStore.Credentials;
import com.intellij.util.net.HttpConfigurable;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The registered IDE-wide proxy of SSH connections follows the host's HTTP proxy settings: none, SOCKS or HTTP, with its login where it asks for one. */
class IdeWideProxyTest {
  @Test
  void followsTheHttpProxySettings() throws Exception {
    Launcher.load();
    SshIdeGlobalProxyGetter getter = SshIdeGlobalProxyGetter.getInstance();
    HttpConfigurable http = HttpConfigurable.getInstance();
    try {
      assertNull(getter.getIdeWideProxy("example.org", 22));

      http.USE_HTTP_PROXY = true;
      http.PROXY_HOST = "127.0.0.1";
      http.PROXY_PORT = 1080;
      http.PROXY_TYPE_IS_SOCKS = true;
      assertEquals(new SshProxyConfig.SOCKS("127.0.0.1", 1080, null), getter.getIdeWideProxy("example.org", 22));

      http.PROXY_TYPE_IS_SOCKS = false;
      http.PROXY_AUTHENTICATION = true;
      http.setProxyLogin("me");
      http.setPlainProxyPassword("pw");
      SshProxyConfig.HTTP proxy = (SshProxyConfig.HTTP)getter.getIdeWideProxy("example.org", 22);
      assertEquals(1080, proxy.getPort());
      Credentials login = proxy.getAuthCredentials();
      assertEquals("me", login.getUserName());
      assertEquals("pw", login.getPasswordAsString());
    }
    finally {
      http.USE_HTTP_PROXY = false;
      http.PROXY_AUTHENTICATION = false;
      http.PROXY_TYPE_IS_SOCKS = false;
    }
  }
}
