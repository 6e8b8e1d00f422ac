// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.security.model;

public enum SpringSecurityVersion {
  V_2_0, V_4_0_4
}
