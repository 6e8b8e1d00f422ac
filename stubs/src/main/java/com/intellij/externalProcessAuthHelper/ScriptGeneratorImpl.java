// Stand-in for the host platform: only what the parts call.
package com.intellij.externalProcessAuthHelper;

/** Writes the helper scripts that an external process calls back to the IDE through. */
public class ScriptGeneratorImpl {
}
