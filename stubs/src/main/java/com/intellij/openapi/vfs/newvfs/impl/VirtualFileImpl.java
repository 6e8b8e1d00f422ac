// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs.newvfs.impl;

import com.intellij.openapi.vfs.newvfs.NewVirtualFile;

/** A file of the host's persistent file system. */
public class VirtualFileImpl extends NewVirtualFile {
}
