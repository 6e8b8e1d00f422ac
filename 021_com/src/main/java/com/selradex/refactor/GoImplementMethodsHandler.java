// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.refactor;

import com.selradex.psi.GoTypeSpec;

public class GoImplementMethodsHandler {
  public static boolean isValidTypeSpec(GoTypeSpec typeSpec) {
    return typeSpec != null && !typeSpec.isTypeAlias();
  }
}
