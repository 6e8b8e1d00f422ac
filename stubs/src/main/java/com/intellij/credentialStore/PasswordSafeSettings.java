// Stand-in for the host platform: only what the parts call.
package com.intellij.credentialStore;

import com.intellij.util.messages.Topic;

public class PasswordSafeSettings {
  public static final Topic<PasswordSafeSettingsListener> TOPIC = new Topic<>("PasswordSafeSettingsListener", PasswordSafeSettingsListener.class);
}
