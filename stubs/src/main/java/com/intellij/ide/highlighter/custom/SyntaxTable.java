// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.highlighter.custom;

/** The keywords and comment markers of a file type defined by its settings. */
public class SyntaxTable {
}
