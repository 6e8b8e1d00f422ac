/*
 * A plain mutable holder of four strings, each given to the agent through the interface's getter
 * and filled through the matching setter.
 */
package com.intellij.docker.agent;

/**
 * The credentials of a registry as the plug-in hands them to the agent.
 */
public class DockerAuthConfigImpl implements DockerAuthConfig {
  /**
   * Every field starts null, and nothing here checks that any was set before the agent reads it.
   */
  private String myServerAddress;
  private String myUsername;
  /**
   * Held as a plain string for as long as this object lives, and returned unchanged by
   * getPassword.
   */
  private String myPassword;
  private String myEmail;

  @Override
  public String getServerAddress() {
    return myServerAddress;
  }

  public void setServerAddress(String serverAddress) {
    myServerAddress = serverAddress;
  }

  @Override
  public String getUsername() {
    return myUsername;
  }

  public void setUsername(String username) {
    myUsername = username;
  }

  @Override
  public String getPassword() {
    return myPassword;
  }

  public void setPassword(String password) {
    myPassword = password;
  }

  @Override
  public String getEmail() {
    return myEmail;
  }

  public void setEmail(String email) {
    myEmail = email;
  }
}
