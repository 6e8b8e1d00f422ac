// Stand-in for the host platform: only what the parts call.
package com.intellij.remote.ext;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.remote.CredentialsType;

/** What one language's remote interpreters add to a connection type: the language's contribution, found by its class. */
public abstract class CredentialsLanguageContribution<T> {
  public static final ExtensionPointName<CredentialsLanguageContribution> EP_NAME =
    ExtensionPointName.create("com.intellij.remote.credentialsLanguageContribution", CredentialsLanguageContribution.class);

  public abstract CredentialsType<?> getType();

  public abstract Class<T> getLanguageContributionClass();

  public abstract T getLanguageContribution();
}
