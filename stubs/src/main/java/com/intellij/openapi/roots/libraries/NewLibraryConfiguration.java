// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots.libraries;

/** A library that the user chose to make: its name, type and properties. */
public class NewLibraryConfiguration {
}
