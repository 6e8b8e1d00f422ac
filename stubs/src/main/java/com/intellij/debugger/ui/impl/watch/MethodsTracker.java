// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.ui.impl.watch;

public class MethodsTracker {
}
