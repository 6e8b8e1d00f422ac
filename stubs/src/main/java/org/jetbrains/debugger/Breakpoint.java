// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

public interface Breakpoint {
}
