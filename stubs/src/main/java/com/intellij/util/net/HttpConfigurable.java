// Stand-in for the host platform: only what the parts call.
package com.intellij.util.net;

/** The host's proxy settings: no proxy unless set. */
public class HttpConfigurable {
  private static final HttpConfigurable INSTANCE = new HttpConfigurable();

  public boolean USE_HTTP_PROXY;
  public boolean PROXY_TYPE_IS_SOCKS;
  public String PROXY_HOST = "";
  public int PROXY_PORT = 80;
  public boolean PROXY_AUTHENTICATION;
  private String myProxyLogin = "";
  private String myProxyPassword = "";

  public static HttpConfigurable getInstance() {
    return INSTANCE;
  }

  public String getProxyLogin() {
    return myProxyLogin;
  }

  public void setProxyLogin(String login) {
    myProxyLogin = login;
  }

  public String getPlainProxyPassword() {
    return myProxyPassword;
  }

  public void setPlainProxyPassword(String password) {
    myProxyPassword = password;
  }
}
