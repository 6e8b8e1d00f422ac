// Stand-in for the host platform: only what the parts call.
package com.intellij.credentialStore;

public class CredentialAttributes {
  private final String serviceName;
  private final String userName;
  private boolean passwordMemoryOnly;

  public CredentialAttributes(String serviceName, String userName) {
    this.serviceName = serviceName;
    this.userName = userName;
  }

  public CredentialAttributes(String serviceName) {
    this(serviceName, null);
  }

  /**
   * This stub ignores the requestor; the platform class keeps it as one of the attributes.
   */
  public CredentialAttributes(String serviceName, String userName, Class<?> requestor, boolean isPasswordMemoryOnly) {
    this(serviceName, userName);
    this.passwordMemoryOnly = isPasswordMemoryOnly;
  }

  public boolean isPasswordMemoryOnly() {
    return passwordMemoryOnly;
  }

  public String getServiceName() {
    return serviceName;
  }

  public String getUserName() {
    return userName;
  }

  /** Attributes named after the class that asks for them. */
  public CredentialAttributes(Class<?> requestor, String userName) {
    this(requestor.getName(), userName);
  }
}
