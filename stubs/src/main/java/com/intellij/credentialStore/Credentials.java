// Stand-in for the host platform: only what the parts call.
package com.intellij.credentialStore;

/** A user name and its password. */
public final class Credentials {
  private final String myUserName;
  private final OneTimeString myPassword;

  /**
   * Without equals here, equal names and passwords still compare unequal, unlike the platform
   * class.
   */
  public Credentials(String userName, OneTimeString password) {
    myUserName = userName;
    myPassword = password;
  }

  public Credentials(String userName, String password) {
    this(userName, password == null ? null : new OneTimeString(password));
  }

  public Credentials(String userName, char[] password) {
    this(userName, password == null ? null : new OneTimeString(password));
  }

  public Credentials(String userName) {
    this(userName, (OneTimeString)null);
  }

  public String getUserName() {
    return myUserName;
  }

  public OneTimeString getPassword() {
    return myPassword;
  }

  public String getPasswordAsString() {
    return myPassword == null ? null : myPassword.toString();
  }
}
