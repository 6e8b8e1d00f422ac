// Stand-in for the host platform: only what the parts call.
package com.selradex.tools;

import org.jetbrains.annotations.Nullable;

/**
 * Tells whether an integration can be enabled and, if given, why; of(false) returns the shared
 * FALSE, which has no reason.
 */
public interface GoCanEnableIntegrationResult {
  boolean canEnable();

  @Nullable
  String getReason();

  class Default implements GoCanEnableIntegrationResult {
    public static final Default FALSE = new Default(false, null);

    private final boolean myCanEnable;
    private final String myReason;

    public Default(boolean canEnable, @Nullable String reason) {
      myCanEnable = canEnable;
      myReason = reason;
    }

    public static Default of(boolean canEnable) {
      return canEnable ? new Default(true, null) : FALSE;
    }

    @Override
    public boolean canEnable() {
      return myCanEnable;
    }

    @Override
    public String getReason() {
      return myReason;
    }
  }
}
