// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.pointers;

/** Told when the files of pointers change. */
public interface VirtualFilePointerListener {
}
