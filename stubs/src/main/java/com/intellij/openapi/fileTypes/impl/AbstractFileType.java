// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.fileTypes.impl;

/** A file type defined in the settings by its syntax table. */
public class AbstractFileType implements CustomSyntaxTableFileType {
}
