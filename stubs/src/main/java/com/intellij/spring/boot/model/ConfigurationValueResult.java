// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.boot.model;

/** One value that a configuration file gives for a key. */
public interface ConfigurationValueResult {
  default String getValueText() {
    return null;
  }
}
