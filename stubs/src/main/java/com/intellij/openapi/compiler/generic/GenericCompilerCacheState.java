// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.compiler.generic;

/** The kept states of an item of a generic compiler. */
public class GenericCompilerCacheState<Key, SourceState, OutputState> {
}
