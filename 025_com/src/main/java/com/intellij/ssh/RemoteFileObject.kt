/*
 * Describes a file or directory on a remote host for implementations to supply. Basic queries,
 * listing, creation, deletion, child lookup and reading are abstract. Optional operations such as
 * writing, moving, timestamps, group id and canonical paths have defaults that throw
 * UnsupportedOperationException naming the implementing class.
 */
package com.intellij.ssh

import java.io.InputStream
import java.io.OutputStream

interface RemoteFileObject {
  fun exists(): Boolean
  fun size(): Long
  fun path(): String
  fun name(): String
  fun isDir(): Boolean

  val permissions: Int

  fun setPermissions(permissions: Int) {
    throw UnsupportedOperationException("${javaClass.canonicalName}.setPermissions() was not implemented")
  }

  fun setLastModifiedTime(mtime: Long) {
    throw UnsupportedOperationException("${javaClass.canonicalName}.setLastModifiedTime() was not implemented")
  }

  fun moveTo(newAbsolutePath: String) {
    throw UnsupportedOperationException("${javaClass.canonicalName}.moveTo() was not implemented")
  }

  /**
   * Being a getter, it throws on every read in implementations that don't override it.
   */
  val lastModifiedTime: Long get() {
    throw UnsupportedOperationException("${javaClass.canonicalName}.getLastModifiedTime() was not implemented")
  }

  val isSymbolicLink: Boolean get() {
    throw UnsupportedOperationException("${javaClass.canonicalName}.isSymbolicLink() was not implemented")
  }

  val uId: Int

  fun outputStream(append: Boolean): OutputStream {
    throw UnsupportedOperationException("${javaClass.canonicalName}.outputStream() was not implemented")
  }

  fun mkdir()
  fun list(): List<RemoteFileObject>
  fun rm(): Boolean

  val groupId: Int get() {
    throw UnsupportedOperationException("${javaClass.canonicalName}.getGroupId() was not implemented")
  }

  fun canonicalPath(): String {
    throw UnsupportedOperationException("${javaClass.canonicalName}.canonicalPath() was not implemented")
  }

  fun clearCachedData() {
    throw UnsupportedOperationException("${javaClass.canonicalName}.clearCachedData() was not implemented")
  }

  fun child(name: String): RemoteFileObject
  fun inputStream(): InputStream
}
