// Stand-in for the host platform: only what the parts call.
package com.intellij.ide.macro;

/** A macro whose value comes from the editor (the file, the selection). */
public abstract class EditorMacro extends Macro {
}
