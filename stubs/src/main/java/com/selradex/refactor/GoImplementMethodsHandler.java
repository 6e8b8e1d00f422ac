// Stand-in for the host platform: only what the parts call.
package com.selradex.refactor;

import com.selradex.psi.GoTypeSpec;

public class GoImplementMethodsHandler {
  public static boolean isValidTypeSpec(GoTypeSpec typeSpec) {
    return typeSpec != null && !typeSpec.isTypeAlias();
  }
}
