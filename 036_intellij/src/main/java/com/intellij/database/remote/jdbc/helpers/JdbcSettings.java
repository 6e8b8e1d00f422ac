package com.intellij.database.remote.jdbc.helpers;

import java.util.Map;

/** The settings that the IDE hands to the JDBC server with a connection's properties, each under its own key. */
public final class JdbcSettings {
  public static final Key<SslMode> SSL_MODE = new Key<>("ssl.mode");
  public static final Key<String> SSL_CLIENT_CERT_PATH = new Key<>("ssl.client.cert.path");
  public static final Key<String> SSL_CLIENT_KEY_PATH = new Key<>("ssl.client.key.path");
  public static final Key<char[]> SSL_CLIENT_KEY_PWD = new Key<>("ssl.client.key.password");

  private JdbcSettings() {
  }

  /** How far the server's certificate is checked. */
  public enum SslMode {
    REQUIRE, VERIFY_CA, VERIFY_FULL
  }

  /** One setting's key in the extra properties; a null value removes the setting. */
  public static final class Key<T> {
    private final String myName;

    public Key(String name) {
      myName = name;
    }

    public String getName() {
      return myName;
    }

    public void put(Map<String, Object> properties, T value) {
      if (value == null) properties.remove(myName);
      else properties.put(myName, value);
    }

    @SuppressWarnings("unchecked")
    public T get(Map<String, ?> properties) {
      return (T)properties.get(myName);
    }
  }
}
