// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import java.util.function.Supplier;
import java.util.function.Consumer;
import java.util.Map;
import java.util.HashMap;
import com.intellij.credentialStore.CredentialAttributes;

/** A cloud account's settings: the e-mail and the password, which is kept apart once put in the safe. */
public class CloudConfigurationBase<Self extends CloudConfigurationBase<Self>> {
  private String email;
  private String password;
  private String safePassword;
  private boolean passwordSafe;

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getPasswordSafe() {
    return passwordSafe ? safePassword : password;
  }

  public void setPasswordSafe(String password) {
    safePassword = password;
    passwordSafe = true;
  }

  public boolean isPasswordSafe() {
    return passwordSafe;
  }

  protected String getServiceName() {
    return null;
  }

  private final Map<String, String> safeValues = new HashMap<>();

  public String getCustomToolWindowId() {
    return null;
  }

  /** The user whose password the safe keeps: the e-mail, unless the configuration names another. */
  protected String getCredentialUser() {
    return email;
  }

  protected CredentialAttributes createCredentialAttributes(String serviceName, String userName) {
    return new CredentialAttributes(serviceName, userName);
  }

  /** Keeps the value apart, as the safe does, and clears the plain field through the setter. */
  protected void doSetSafeValue(CredentialAttributes attributes, String userName, String value, Consumer<? super String> unsafeSetter) {
    safeValues.put(attributes.getServiceName() + "\n" + attributes.getUserName(), value);
    unsafeSetter.accept(null);
  }

  /** The value kept apart, else the plain field's. */
  protected String doGetSafeValue(CredentialAttributes attributes, Supplier<String> unsafeGetter) {
    String key = attributes.getServiceName() + "\n" + attributes.getUserName();
    return safeValues.containsKey(key) ? safeValues.get(key) : unsafeGetter.get();
  }

  public boolean shouldMigrateToPasswordSafe() {
    return false;
  }

  public void migrateToPasswordSafe() {
  }
}
