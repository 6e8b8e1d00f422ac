// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

public class CloudMultiSourceServerRuntimeInstance<DC, AC, SC, SR> {
}
