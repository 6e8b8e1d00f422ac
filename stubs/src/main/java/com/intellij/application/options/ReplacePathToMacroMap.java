// Stand-in for the host platform: only what the parts call.
package com.intellij.application.options;

import com.intellij.openapi.components.ExpandMacroToPathMap;

/** Paths and the macros that stand for them, put in place of the paths in an element's values. */
public class ReplacePathToMacroMap extends ExpandMacroToPathMap {
}
