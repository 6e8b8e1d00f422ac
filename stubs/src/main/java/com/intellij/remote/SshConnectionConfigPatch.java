// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

import java.time.Duration;

/** What a remote login changes in the SSH connection's settings: its proxy, host-key checking and keep-alive. */
public class SshConnectionConfigPatch {
  private ProxyParams myProxyParams;
  private HostKeyVerifier myHostKeyVerifier;
  private Duration myServerAliveInterval;

  public ProxyParams getProxyParams() {
    return myProxyParams;
  }

  public void setProxyParams(ProxyParams proxyParams) {
    myProxyParams = proxyParams;
  }

  public HostKeyVerifier getHostKeyVerifier() {
    return myHostKeyVerifier;
  }

  public void setHostKeyVerifier(HostKeyVerifier hostKeyVerifier) {
    myHostKeyVerifier = hostKeyVerifier;
  }

  public Duration getServerAliveInterval() {
    return myServerAliveInterval;
  }

  public void setServerAliveInterval(Duration serverAliveInterval) {
    myServerAliveInterval = serverAliveInterval;
  }

  public static class ProxyParams {
    public enum Type { NO_PROXY, HTTP, SOCKS, IDE_WIDE_PROXY }

    private String myProxyHost;
    private int myProxyPort;
    private Type myProxyType;
    private ProxyAuthData myAuthData;

    public ProxyParams(String proxyHost, int proxyPort, Type proxyType, ProxyAuthData authData) {
      myProxyHost = proxyHost;
      myProxyPort = proxyPort;
      myProxyType = proxyType;
      myAuthData = authData;
    }

    public String getProxyHost() {
      return myProxyHost;
    }

    public int getProxyPort() {
      return myProxyPort;
    }

    public Type getProxyType() {
      return myProxyType;
    }

    public ProxyAuthData getAuthData() {
      return myAuthData;
    }

    public static class ProxyAuthData {
      public enum ProxyAuthType { NO_AUTHORIZATION, USER_AND_PASSWORD }

      private final String myUsername;
      private final String myPassword;
      private final ProxyAuthType myAuthType;

      public ProxyAuthData(String username, String password, ProxyAuthType authType) {
        myUsername = username;
        myPassword = password;
        myAuthType = authType;
      }

      public String getUsername() {
        return myUsername;
      }

      public String getPassword() {
        return myPassword;
      }

      public ProxyAuthType getAuthType() {
        return myAuthType;
      }
    }
  }

  public static class HostKeyVerifier {
    private final StrictHostKeyChecking myStrictHostKeyChecking;
    private final Boolean myHashKnownHosts;

    public HostKeyVerifier(StrictHostKeyChecking strictHostKeyChecking, Boolean hashKnownHosts) {
      myStrictHostKeyChecking = strictHostKeyChecking;
      myHashKnownHosts = hashKnownHosts;
    }

    public StrictHostKeyChecking getStrictHostKeyChecking() {
      return myStrictHostKeyChecking;
    }

    public Boolean getHashKnownHosts() {
      return myHashKnownHosts;
    }
  }
}
