// Stand-in for the host platform: only what the parts call.
package com.intellij.xdebugger.attach;

public interface XAttachProcessPresentationGroup {
}
