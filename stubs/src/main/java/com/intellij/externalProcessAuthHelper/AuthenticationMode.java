// Stand-in for the host platform: only what the parts call.
package com.intellij.externalProcessAuthHelper;

public enum AuthenticationMode { NONE, SILENT, FULL }
