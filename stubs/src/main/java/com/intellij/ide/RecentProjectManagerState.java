// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

/** The recent projects manager's stored state; a new one holds no recent projects. */
public class RecentProjectManagerState {
}
