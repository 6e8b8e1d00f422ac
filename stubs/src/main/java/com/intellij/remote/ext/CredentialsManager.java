// Stand-in for the host platform: only what the parts call.
package com.intellij.remote.ext;

import com.intellij.remote.CredentialsType;

import java.util.stream.Stream;

/** Finds the connection type of stored credentials when a plug-in brings or takes away that type. */
public final class CredentialsManager {
  private CredentialsManager() {
  }

  public static void recogniseCredentialType(Stream<?> additionalData, CredentialsType<?> type) {
  }

  public static void forgetCredentialType(Stream<?> additionalData, CredentialsType<?> type) {
  }
}
