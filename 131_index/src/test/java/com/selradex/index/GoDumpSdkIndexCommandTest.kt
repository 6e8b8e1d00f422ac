/*
 * Builds a gzipped tar of a Go source release in a temporary folder, runs the gosdk command
 * through the launcher against it, and checks the list of indexed files that it writes. The
 * project folder must be emptied before indexing, so a stale file placed there first has to be
 * gone afterwards. Only .go files under go/src are listed, each path taken relative to go/src and
 * prefixed with the version.
 */
package com.selradex.index

import host.Launcher
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.GZIPOutputStream

class GoDumpSdkIndexCommandTest {
  @TempDir
  lateinit var temp: Path

  @Test
  fun `the gosdk command indexes the Go files of the archive's go-src tree on a fresh project directory`() {
    // A stale file in the project folder, written before the run, that the command has to delete.
    val leftover = Files.createDirectories(temp.resolve("project/1.0")).resolve("old.go")
    Files.writeString(leftover, "package old")
    TarArchiveOutputStream(GZIPOutputStream(Files.newOutputStream(temp.resolve("go1.21.src.tar.gz")))).use { tar ->
      for ((name, text) in listOf("go/src/fmt/print.go" to "package fmt", "go/src/README" to "readme", "go/bin/gofmt.go" to "package main")) {
        // A tar entry's size has to be set before its bytes are written; the character count
        // equals the byte count because these texts are ASCII.
        tar.putArchiveEntry(TarArchiveEntry(name).apply { size = text.length.toLong() })
        tar.write(text.toByteArray())
        tar.closeArchiveEntry()
      }
    }

    // The archive sits in the folder passed as --temp and is named after the version.
    Launcher.run(arrayOf("gosdk", "--version=1.21", "--output=${temp.resolve("out")}", "--temp=$temp"))

    // Expected list: go/src/fmt/print.go becomes 1.21/fmt/print.go; README is dropped because it
    // is not a .go file, and go/bin/gofmt.go because it lies outside go/src.
    assertEquals(listOf("1.21/fmt/print.go"), Files.readAllLines(temp.resolve("out/shared-index-gosdk-1.21-files.txt")))
    assertFalse(Files.exists(leftover))
  }
}
