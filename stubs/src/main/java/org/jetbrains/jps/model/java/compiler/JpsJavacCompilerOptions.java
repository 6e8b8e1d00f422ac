// Stand-in for the host platform: only what the parts call.
package org.jetbrains.jps.model.java.compiler;

/** The javac options: the heap of the compiler's process, in megabytes. */
public class JpsJavacCompilerOptions implements CompilerOptions {
  public int MAXIMUM_HEAP_SIZE = 128;
}
