// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

/** Sets a variable's value in the debugged program. */
public interface ValueModifier {
}
