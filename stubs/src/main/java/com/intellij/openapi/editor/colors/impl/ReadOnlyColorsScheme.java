// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.editor.colors.impl;

import com.intellij.openapi.editor.colors.EditorColorsScheme;

/** A bundled colour scheme that the user cannot change. */
public interface ReadOnlyColorsScheme extends EditorColorsScheme {
}
