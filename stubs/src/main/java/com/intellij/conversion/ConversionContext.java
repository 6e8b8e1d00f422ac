// Stand-in for the host platform: only what the parts call.
package com.intellij.conversion;

/** What a project conversion reads: the project's settings files. */
public interface ConversionContext {
}
