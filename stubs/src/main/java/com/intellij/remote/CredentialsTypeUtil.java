// Stand-in for the host platform: only what the parts call.
package com.intellij.remote;

import com.intellij.remote.ext.CredentialsLanguageContribution;

/** Which languages' remote interpreters a connection type serves. */
public final class CredentialsTypeUtil {
  private CredentialsTypeUtil() {
  }

  /** Whether a registered contribution of that class is for the type. */
  public static boolean isCredentialsTypeSupportedForLanguage(CredentialsType<?> type, Class<?> languageContributionClass) {
    for (CredentialsLanguageContribution<?> contribution : CredentialsLanguageContribution.EP_NAME.getExtensions()) {
      if (contribution.getType() == type && languageContributionClass.isInstance(contribution)) return true;
    }
    return false;
  }
}
