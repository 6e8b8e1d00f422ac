/*
 * Tells SSHJ where a download should go on this path. A directory target is this path itself,
 * created with any missing parents. A file target is this path, created empty along with its
 * parent, unless this path is already a directory.
 */
package com.intellij.ssh.impl.sshj.channels

import com.intellij.util.io.createDirectories
import java.io.IOException
import net.schmizz.sshj.xfer.FileSystemFile

internal class PatchedFileSystemFile(path: String) : FileSystemFile(path) {
  // Creates this file's own directory rather than a child named [dirname].
  override fun getTargetDirectory(dirname: String): FileSystemFile {
    val path = file.toPath()
    path.createDirectories()
    return this
  }

  override fun getTargetFile(filename: String): FileSystemFile {
    var file: FileSystemFile = this
    if (!file.file.exists()) {
      val parent = file.file.parentFile
      if (parent != null) {
        if (!parent.exists()) {
          if (!parent.mkdirs()) throw IOException("Failed to create directory: $this")
        }
      }
      if (!file.file.createNewFile()) throw IOException("Could not create: " + this.file)
    } else if (file.isDirectory) {
      file = file.getChild(filename)
      if (file.isDirectory) throw IOException("A directory by the same name already exists: $file")
      // An existing child file is reused as it is, and only a missing one is created.
      if (!file.file.exists() && !file.file.createNewFile()) throw IOException("Could not create: " + file.file)
    }
    return file
  }
}
