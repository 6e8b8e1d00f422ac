// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.ui;

/** The editor of an artifact's layout. */
public interface ArtifactEditor {
}
