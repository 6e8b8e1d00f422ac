// Stand-in for the host platform: only what the parts call.
package com.intellij.conversion;

/** The settings of one module, as a conversion reads and changes them. */
public interface ModuleSettings {
}
