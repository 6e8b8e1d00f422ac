// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.cloud.agent;

public interface CloudListWrapper {
}
