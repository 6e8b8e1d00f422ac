// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

public class CompactVirtualFileSet extends java.util.HashSet<VirtualFile> {
}
