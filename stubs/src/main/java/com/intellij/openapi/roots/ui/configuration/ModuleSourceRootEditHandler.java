// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration;

/** How the roots editor shows and marks one kind of source root. */
public abstract class ModuleSourceRootEditHandler<P> {
}
