// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.security.util;

import com.intellij.openapi.module.Module;
import com.intellij.spring.security.model.SpringSecurityVersion;

/** The Spring Security version in a module's libraries; the stand-in host reads none. */
public class SpringSecurityUtil {
  public static boolean isAtLeastVersion(Module module, SpringSecurityVersion version) {
    return false;
  }
}
