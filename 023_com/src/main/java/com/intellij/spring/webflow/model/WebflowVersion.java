package com.intellij.spring.webflow.model;

/**
 * Spring Web Flow library versions, oldest first.
 */
public enum WebflowVersion {
  Webflow_1_0,
  Webflow_2_0,
  Webflow_2_1;

  public boolean isAtLeast(WebflowVersion version) {
    return compareTo(version) >= 0;
  }
}
