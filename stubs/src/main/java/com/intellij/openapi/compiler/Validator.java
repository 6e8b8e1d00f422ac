// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler;

/** A compiler that only checks files and writes nothing. */
public interface Validator extends FileProcessingCompiler {
}
