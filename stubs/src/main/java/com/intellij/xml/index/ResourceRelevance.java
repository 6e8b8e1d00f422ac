// Stand-in for the host platform: only what the parts call.
package com.intellij.xml.index;

public enum ResourceRelevance {
  NONE, STANDARD, LIBRARY, SOURCE, MAPPED
}
