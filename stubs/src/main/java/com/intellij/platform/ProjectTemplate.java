// Stand-in for the host platform: only what the parts call.
package com.intellij.platform;

public interface ProjectTemplate {
}
