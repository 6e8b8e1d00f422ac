// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries.ui;

import com.intellij.openapi.roots.libraries.LibraryProperties;

/** The library editor that a properties editor works in. */
public interface LibraryEditorComponent<P extends LibraryProperties> {
}
