// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee;

/** Takes the resources that providers register. */
public interface ResourceRegistrar {
}
