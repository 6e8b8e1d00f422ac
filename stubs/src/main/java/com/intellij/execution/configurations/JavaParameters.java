// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

/** The parameters of a Java run configuration's process. */
public class JavaParameters extends SimpleJavaParameters {
}
