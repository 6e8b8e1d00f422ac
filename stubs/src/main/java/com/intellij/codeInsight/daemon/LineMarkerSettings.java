// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Which line markers are on, by their provider's class. */
public class LineMarkerSettings {
  private static final LineMarkerSettings ourInstance = new LineMarkerSettings();
  private final Map<String, Boolean> myEnabled = new ConcurrentHashMap<>();

  public static LineMarkerSettings getSettings() {
    return ourInstance;
  }

  public void setEnabled(LineMarkerProviderDescriptor descriptor, boolean selected) {
    myEnabled.put(descriptor.getClass().getName(), selected);
  }

  public boolean isEnabled(LineMarkerProviderDescriptor descriptor) {
    return myEnabled.getOrDefault(descriptor.getClass().getName(), descriptor.isEnabledByDefault());
  }
}
