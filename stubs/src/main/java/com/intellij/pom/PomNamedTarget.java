// Stand-in for the host platform: only what the parts call.
package com.intellij.pom;

public interface PomNamedTarget extends PomTarget {
  String getName();
}
