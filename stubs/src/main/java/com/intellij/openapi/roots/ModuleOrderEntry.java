// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

/** A dependency of a module on another module. */
public interface ModuleOrderEntry extends OrderEntry {
}
