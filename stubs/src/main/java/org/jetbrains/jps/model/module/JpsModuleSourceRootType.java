// Stand-in for the host platform: only what the parts call.
package org.jetbrains.jps.model.module;

public interface JpsModuleSourceRootType<P> {
}
