/*
 * Defines the one credentials type for remote SDKs in a Vagrant box, whose connection data is a
 * VagrantBasedCredentialsHolder.
 */
package com.jetbrains.plugins.remotesdk;

import com.intellij.remote.CredentialsType;
import com.intellij.remote.VagrantBasedCredentialsHolder;

/** A remote SDK in a Vagrant box. */
public final class VagrantCredentialsType extends CredentialsType<VagrantBasedCredentialsHolder> {
  public static final VagrantCredentialsType INSTANCE = new VagrantCredentialsType();

  private VagrantCredentialsType() {
    // The constructor is private, so INSTANCE is the only object and getInstance always returns
    // it.
    super(RemoteSdkBundle.message("credentials.type.vagrant"), "vagrant://");
  }

  public static VagrantCredentialsType getInstance() {
    return INSTANCE;
  }
}
