package com.selradex.index

import host.Launcher
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.lang.reflect.InvocationTargetException
import java.nio.file.Files
import java.nio.file.Path

class GoDumpSdkIndexCommandTest {
  @TempDir
  lateinit var temp: Path

  @Test
  fun `the gosdk command starts by its name, on a fresh project directory`() {
    val leftover = Files.createDirectories(temp.resolve("project/1.0")).resolve("old.go")
    Files.writeString(leftover, "package old")
    Files.writeString(temp.resolve("go1.21.src.tar.gz"), "")

    // the stand-in host opens a project without modules, so the command stops when the exporter asks the chunk for
    // the module's files
    val failure = assertThrows(InvocationTargetException::class.java) {
      Launcher.run(arrayOf("gosdk", "--version=1.21", "--output=${temp.resolve("out")}", "--temp=$temp"))
    }

    assertTrue(failure.cause is NoSuchElementException, failure.cause.toString())
    assertFalse(Files.exists(leftover))
    assertTrue(Files.isDirectory(temp.resolve("project")))
  }
}
