// Stand-in for the host platform: only what the parts call.
package com.intellij.semantic;

public interface SemRegistrar {
}
