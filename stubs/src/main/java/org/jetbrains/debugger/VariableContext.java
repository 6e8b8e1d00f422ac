// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

/** Where a variable is shown. */
public interface VariableContext {
}
