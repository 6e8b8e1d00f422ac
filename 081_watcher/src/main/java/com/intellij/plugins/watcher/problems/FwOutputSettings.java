package com.intellij.plugins.watcher.problems;

/**
 * How a consumer wants its tool's output read; consumers that give none get DEFAULT.
 */
public class FwOutputSettings {
  public static final FwOutputSettings DEFAULT = new FwOutputSettings();
}
