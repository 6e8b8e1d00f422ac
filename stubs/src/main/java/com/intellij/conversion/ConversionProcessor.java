// Stand-in for the host platform: only what the parts call.
package com.intellij.conversion;

/** Converts one kind of settings. */
public abstract class ConversionProcessor<Settings> {
}
