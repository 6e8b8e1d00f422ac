// Stand-in for the host platform: only what the parts call.
package com.intellij.util.proxy;

import java.net.Authenticator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The application's proxy settings: it keeps the authenticators that connections register by name. */
public class CommonProxy {
  private static final CommonProxy ourInstance = new CommonProxy();
  private final Map<String, NonStaticAuthenticator> myCustomAuth = new ConcurrentHashMap<>();

  public static CommonProxy getInstance() {
    return ourInstance;
  }

  public void ensureAuthenticator() {
  }

  public void setCustomAuth(String key, NonStaticAuthenticator authenticator) {
    myCustomAuth.put(key, authenticator);
  }

  public void removeCustomAuth(String key) {
    myCustomAuth.remove(key);
  }
}
