/*
 * Authentication modes, with a lenient parser that never fails.
 */
package com.intellij.javaee.openshift.agent.cloud.os3;

public enum OS3Authentication {
  Password,
  Token;

  /**
   * Matching is exact and case-sensitive, so null, "token" or any unknown name falls back to
   * Password.
   */
  public static OS3Authentication fromString(String authenticationName) {
    for (OS3Authentication authentication : values()) {
      if (authentication.name().equals(authenticationName)) {
        return authentication;
      }
    }
    return Password;
  }
}
