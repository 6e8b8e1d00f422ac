// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.descriptor;

/**
 * The schemas and DTDs a server plug-in ships. A subclass gives each file's URI in its own
 * {@code getResourceUri(FileWrapper)} (the file type is 006_com's, which stubs/ cannot name).
 */
public abstract class JavaeeResources {
}
