// Stand-in for the host platform: only what the parts call.
package org.jetbrains.debugger;

public enum ScopeType {GLOBAL, LOCAL, WITH, CLOSURE, CATCH, LIBRARY, CLASS, INSTANCE, BLOCK, SCRIPT, UNKNOWN}
