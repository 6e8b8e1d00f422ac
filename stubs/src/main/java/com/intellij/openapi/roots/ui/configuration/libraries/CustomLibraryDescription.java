// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.ui.configuration.libraries;

/** What library a framework needs, as the add-framework page offers it. */
public abstract class CustomLibraryDescription {
}
