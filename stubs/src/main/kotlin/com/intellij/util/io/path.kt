// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io

import java.nio.file.Files
import java.nio.file.Path

fun Path.exists(): Boolean = Files.exists(this)

fun Path.isFile(): Boolean = Files.isRegularFile(this)

fun Path.isDirectory(): Boolean = Files.isDirectory(this)

/** A stream of the file, or null where there is no such file. */
fun Path.inputStreamIfExists(): java.io.InputStream? = if (Files.isRegularFile(this)) Files.newInputStream(this) else null

fun Path.readText(): String = String(Files.readAllBytes(this), Charsets.UTF_8)

fun Path.createDirectories(): Path = Files.createDirectories(this)

fun Path.size(): Long = Files.size(this)

/** Deletes the file, or the folder with all it holds; nothing where there is none. */
fun Path.delete() {
  if (Files.isDirectory(this) && !Files.isSymbolicLink(this)) Files.list(this).use { s -> s.forEach { it.delete() } }
  Files.deleteIfExists(this)
}
