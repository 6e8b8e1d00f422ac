// Stand-in for the host platform: only what the parts call.
package com.selradex.project;

import com.intellij.openapi.roots.SyntheticLibrary;

/** A library of Go sources that the Go plug-in adds to a project. */
public abstract class GoSyntheticLibrary extends SyntheticLibrary {
}
