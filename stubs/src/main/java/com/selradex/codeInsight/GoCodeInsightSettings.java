// Stand-in for the host platform: only what the parts call.
package com.selradex.codeInsight;

public class GoCodeInsightSettings {
  private boolean myEnableTypeParametersSupport = true;

  public static GoCodeInsightSettings getInstance() {
    return host.Registry.service(GoCodeInsightSettings.class);
  }

  public boolean isEnableTypeParametersSupport() {
    return myEnableTypeParametersSupport;
  }

  public void setEnableTypeParametersSupport(boolean enable) {
    myEnableTypeParametersSupport = enable;
  }
}
