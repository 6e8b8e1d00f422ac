// Stand-in for the host platform: only what the parts call.
package com.intellij.debugger.requests;

public interface ClassPrepareRequestor extends Requestor {
}
