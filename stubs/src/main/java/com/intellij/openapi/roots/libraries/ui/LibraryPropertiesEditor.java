// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries.ui;

/** The editor of a library's properties in the library editor. */
public class LibraryPropertiesEditor {
}
