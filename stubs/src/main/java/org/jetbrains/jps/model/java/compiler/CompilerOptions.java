// Stand-in for the host platform: only what the parts call.
package org.jetbrains.jps.model.java.compiler;

/** The options of a Java compiler back end. */
public interface CompilerOptions {
}
