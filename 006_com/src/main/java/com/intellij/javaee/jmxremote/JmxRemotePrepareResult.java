/*
 * Holds the generated JMX username and password with the access and password files written for
 * them; all four are set once in the constructor, and the getters return each value as passed.
 */
package com.intellij.javaee.jmxremote;

import java.io.File;

/** The generated JMX credentials and the access and password files written for them. */
public class JmxRemotePrepareResult {
  private final String myUsername;
  /**
   * The password is kept as a plain String next to the file it was written to.
   */
  private final String myPassword;
  private final File myAccessFile;
  private final File myPasswordFile;

  public JmxRemotePrepareResult(String username, String password, File accessFile, File passwordFile) {
    myUsername = username;
    myPassword = password;
    myAccessFile = accessFile;
    myPasswordFile = passwordFile;
  }

  public String getUsername() {
    return myUsername;
  }

  public String getPassword() {
    return myPassword;
  }

  public File getAccessFile() {
    return myAccessFile;
  }

  public File getPasswordFile() {
    return myPasswordFile;
  }
}
