// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

import java.time.Duration;
import java.util.Objects;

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

  /** A copy that shares no changeable part with this one. */
  public SshConnectionConfigPatch deepCopy() {
    SshConnectionConfigPatch copy = new SshConnectionConfigPatch();
    copy.myProxyParams = myProxyParams == null ? null : myProxyParams.copy();
    copy.myHostKeyVerifier = myHostKeyVerifier == null
                             ? null : new HostKeyVerifier(myHostKeyVerifier.myStrictHostKeyChecking, myHostKeyVerifier.myHashKnownHosts);
    copy.myServerAliveInterval = myServerAliveInterval;
    return copy;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof SshConnectionConfigPatch)) return false;
    SshConnectionConfigPatch that = (SshConnectionConfigPatch)o;
    return Objects.equals(myProxyParams, that.myProxyParams) && Objects.equals(myHostKeyVerifier, that.myHostKeyVerifier) &&
           Objects.equals(myServerAliveInterval, that.myServerAliveInterval);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myProxyParams, myHostKeyVerifier, myServerAliveInterval);
  }

  public static class ProxyParams {
    public enum Type { NO_PROXY, HTTP, SOCKS, IDE_WIDE_PROXY }

    private String myProxyHost;
    private int myProxyPort;
    private Type myProxyType;
    private ProxyAuthData myAuthData;

    public ProxyParams() {
      this("", 0, Type.NO_PROXY, null);
    }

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

    public void setProxyHost(String proxyHost) { myProxyHost = proxyHost; }

    public void setProxyPort(int proxyPort) { myProxyPort = proxyPort; }

    public void setProxyType(Type proxyType) { myProxyType = proxyType; }

    public void setAuthData(ProxyAuthData authData) { myAuthData = authData; }

    public ProxyParams withProxyType(Type proxyType) {
      myProxyType = proxyType;
      return this;
    }

    public ProxyParams copy() {
      return new ProxyParams(myProxyHost, myProxyPort, myProxyType,
                             myAuthData == null ? null : new ProxyAuthData(myAuthData.myUsername, myAuthData.myPassword, myAuthData.myAuthType));
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof ProxyParams)) return false;
      ProxyParams that = (ProxyParams)o;
      return myProxyPort == that.myProxyPort && Objects.equals(myProxyHost, that.myProxyHost) && myProxyType == that.myProxyType &&
             Objects.equals(myAuthData, that.myAuthData);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myProxyHost, myProxyPort, myProxyType, myAuthData);
    }

    public static class ProxyAuthData {
      public enum ProxyAuthType { NO_AUTHORIZATION, USER_AND_PASSWORD }

      private String myUsername;
      private String myPassword;
      private ProxyAuthType myAuthType;

      public ProxyAuthData() {
        this(null, null, ProxyAuthType.NO_AUTHORIZATION);
      }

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

      public void setUsername(String username) { myUsername = username; }

      public void setPassword(String password) { myPassword = password; }

      public void setAuthType(ProxyAuthType authType) { myAuthType = authType; }

      @Override
      public boolean equals(Object o) {
        if (!(o instanceof ProxyAuthData)) return false;
        ProxyAuthData that = (ProxyAuthData)o;
        return Objects.equals(myUsername, that.myUsername) && Objects.equals(myPassword, that.myPassword) && myAuthType == that.myAuthType;
      }

      @Override
      public int hashCode() {
        return Objects.hash(myUsername, myPassword, myAuthType);
      }
    }
  }

  public static class HostKeyVerifier {
    private StrictHostKeyChecking myStrictHostKeyChecking;
    private Boolean myHashKnownHosts;

    public HostKeyVerifier() {
    }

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

    public void setStrictHostKeyChecking(StrictHostKeyChecking strictHostKeyChecking) { myStrictHostKeyChecking = strictHostKeyChecking; }

    public void setHashKnownHosts(Boolean hashKnownHosts) { myHashKnownHosts = hashKnownHosts; }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof HostKeyVerifier)) return false;
      HostKeyVerifier that = (HostKeyVerifier)o;
      return myStrictHostKeyChecking == that.myStrictHostKeyChecking && Objects.equals(myHashKnownHosts, that.myHashKnownHosts);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myStrictHostKeyChecking, myHashKnownHosts);
    }
  }
}
