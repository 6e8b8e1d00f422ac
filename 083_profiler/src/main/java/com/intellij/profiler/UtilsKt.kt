/*
 * Provides small profiler helpers: hex parsing, temporary dump and snapshot file creation, error
 * text, duration formatting and byte-prefix checks. It also provides source navigation that
 * resolves call-stack elements off the UI thread and switches to the EDT only to open the editor.
 * navigateToSourceInBackground and navigateToSourceWithSingleClick launch coroutines in the
 * project's profiler UI scope, and performNavigate is the default step they call with a found
 * element. replaceHost rewrites the host inside the Base64 serialized stub at the end of a JMX
 * service URL and returns the unchanged URL whenever a step fails or finds nothing.
 */
package com.intellij.profiler

import com.intellij.codeInsight.navigation.PsiTargetNavigator
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.ProfilerDumpWriterBase
import com.intellij.profiler.api.monitor.JMXProcessMonitor
import com.intellij.profiler.ui.profilerUiScope
import com.intellij.psi.NavigatablePsiElement
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiUtilCore
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.SystemProperties
import java.awt.event.MouseEvent
import java.io.File
import java.net.InetAddress
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import java.util.Base64
import javax.swing.JComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Nls

/**
 * Created once, on the first dtraceOutputFile call, and shared by every later call; it is not
 * marked for deletion on exit.
 */
private val profilerDumpsDir: File by lazy {
  FileUtil.createTempDirectory("idea-profiler-dumps", "", false)
}

/**
 * Strips an optional lowercase 0x prefix and parses base 16, so "0x1f" and "1f" both give 31; text
 * that is not hex throws NumberFormatException.
 */
fun String.parseHexLong(): Long = removePrefix("0x").toLong(16)

fun String.parseHexInt(): Int = removePrefix("0x").toInt(16)

fun keepTempProfilerFiles(): Boolean = ApplicationManager.getApplication().let { it.isInternal || it.isUnitTestMode }

/**
 * Each call creates a new, uniquely named file with the pid in its prefix inside the shared dumps
 * directory, and the file is not deleted on exit.
 */
fun dtraceOutputFile(pid: Int): File = FileUtil.createTempFile(profilerDumpsDir, "raw-dtrace-$pid", ".dump", true, false)

/**
 * Builds "prefix: ClassName: message" from the throwable's canonical class name and drops the
 * message part when it is null; an empty prefix fails the require with IllegalArgumentException.
 */
@NlsSafe
fun Throwable.explain(@Nls prefix: String): String {
  require(prefix.isNotEmpty())
  return buildString {
    append(prefix)
    append(": ")
    append(this@explain.javaClass.canonicalName)
    if (message != null) {
      append(": $message")
    }
  }
}

/**
 * Uses the configured snapshot folder, or the default one when the setting is null or blank. If
 * that folder exists, the name follows ProfilerDumpWriterBase's naming for this name and
 * timestamp, is sanitized and made unique among existing files, and is kept on exit except in unit
 * tests. Otherwise a temp file prefixed with type is created and flagged for deletion on exit.
 */
fun createSnapshotFile(name: String, timestamp: Long, type: String, ext: String): SnapshotFile {
  var deleteOnExit: Boolean

  val snapshotFolderStr = (CommonProfilerUISettings.getInstance().state as CommonProfilerUiOptions).snapshotOptions.folder
  val snapshotsFolder = snapshotFolderStr?.takeIf { it.isNotBlank() }?.let(Path::of) ?: getDefaultSnapshotFolder()
  val snapshotFile = if (Files.exists(snapshotsFolder)) {
    // The writer is built only to borrow dumpFileName; its writeDump does nothing and is not
    // called here.
    val dummyDumpWriter = object : ProfilerDumpWriterBase(name, timestamp, null) {
      override fun writeDump(outputFile: File, indicator: ProgressIndicator) {}
    }

    deleteOnExit = ApplicationManager.getApplication().isUnitTestMode
    FileUtil.findSequentNonexistentFile(
      snapshotsFolder.toFile(),
      FileUtil.sanitizeFileName(dummyDumpWriter.dumpFileName),
      ext
    )
  }
  else {
    deleteOnExit = true
    FileUtil.createTempFile(type, ".$ext", false)
  }
  return SnapshotFile(snapshotFile, deleteOnExit)
}

/**
 * The snapshots.path system property, when set, wins over the fixed folder under the user's home;
 * neither path is created here.
 */
fun getDefaultSnapshotFolder(): Path {
  val snapshotFolderOverride = System.getProperty("snapshots.path")
  return if (snapshotFolderOverride != null) {
    Path.of(snapshotFolderOverride)
  }
  else {
    Path.of(SystemProperties.getUserHome(), "IdeaSnapshots")
  }
}

fun navigateToSourceWithSingleClick(
  project: Project,
  element: BaseCallStackElement,
  component: JComponent,
  event: MouseEvent? = null
) {
  // Any popup is anchored at the click's screen position, or at the component's centre when no
  // event is given.
  val location = event?.locationOnScreen?.let(RelativePoint::fromScreen) ?: RelativePoint.getCenterOf(component)
  navigateToSourceInBackground(project, element, location, showWarnings = false, openInPreviewTab = true)
}

/**
 * Resolves the file and the offset under read actions on the Default dispatcher, so only the final
 * editor step runs on the EDT. Returns without navigating when the navigation element is null,
 * invalid or has no virtual file.
 */
private suspend fun performNavigate(project: Project, element: NavigatablePsiElement, useSingleClickToOpen: Boolean = false) {
  withContext(Dispatchers.Default) {
    val file = readAction {
      element.navigationElement?.takeIf(PsiElement::isValid)?.let(PsiUtilCore::getVirtualFile)
    } ?: return@withContext

    val offset = readAction {
      element.navigationElement.textOffset
    }
    // NavigateInEditorTask is passed as the coroutine block, so it runs on the EDT.
    withContext(Dispatchers.EDT, NavigateInEditorTask(project, file, offset, useSingleClickToOpen))
  }
}

/**
 * Switches to the EDT and runs the descriptor's navigation inside a read action; the Boolean
 * result is ignored.
 */
suspend fun navigateInEditor(project: Project, descriptor: OpenFileDescriptor) {
  withContext(Dispatchers.EDT) {
    ApplicationManager.getApplication().runReadAction {
      descriptor.navigateInEditor(project, false)
    }
  }
}

/**
 * Returns at once, because the search and navigation run in a launched coroutine under a
 * cancellable background progress. By default a found element opens through performNavigate, in a
 * preview tab when openInPreviewTab is set.
 */
fun navigateToSourceInBackground(
  project: Project,
  element: BaseCallStackElement,
  popupPoint: RelativePoint,
  onDumb: suspend () -> Unit = {},
  showWarnings: Boolean = true,
  openInPreviewTab: Boolean = false,
  doNavigate: suspend (NavigatablePsiElement) -> Unit = { performNavigate(project, it, openInPreviewTab) }
) {
  project.profilerUiScope().launch {
    withBackgroundProgress(project, profilerMessage("ui.action.navigate"), true,
      FindSourceAndNavigateTask(project, onDumb, element, showWarnings, popupPoint, doNavigate))
  }
}

internal fun navigateOrCreatePopup(
  navigatables: Array<NavigatablePsiElement>,
  popupPoint: RelativePoint,
  doNavigate: suspend (NavigatablePsiElement) -> Unit
) {
  // The project comes from the first element, so an empty array does nothing.
  val project = navigatables.firstOrNull()?.project ?: return
  PsiTargetNavigator(*navigatables)
    .navigate(popupPoint, profilerMessage("profiler.selectOverload"), project) { element ->
      (element as NavigatablePsiElement)
      // An element that became invalid while the chooser was open reports false and is not
      // navigated. Otherwise navigation is launched asynchronously and true is reported at once.
      if (!element.isValid) {
        false
      }
      else {
        project.profilerUiScope().launch(block = NavigateToChosenTask(doNavigate, element))
        true
      }
    }
}

/**
 * An empty magic always matches, and a magic longer than the array never does.
 */
fun isPrefixTo(magic: ByteArray, array: ByteArray): Boolean {
  if (magic.size > array.size) return false
  for (i in magic.indices) {
    if (magic[i] != array[i]) return false
  }
  return true
}

/**
 * Formats as mm:ss, or as hh:mm:ss once the duration reaches an hour, with each part zero-padded
 * to two digits: 125 s gives "02:05" and 3725 s gives "01:02:05". Hours are not wrapped into days,
 * so 100 h prints as "100:00:00".
 */
fun durationToCompactString(duration: Duration): String {
  val hours = duration.toHours()
  val hhmmss = listOf(
    duration.toMinutesPart(),
    duration.toSecondsPart()
  )
  return if (hours == 0L) {
    hhmmss
  }
  else {
    listOf(hours) + hhmmss
  }.joinToString(":") { "%02d".format(it) }
}

// Rewrites the host stored in the serialized RMI stub (the Base64 part after "stub/") of a JMX service URL.
fun JMXProcessMonitor.replaceHost(serviceURL: String, newHost: String = InetAddress.getLoopbackAddress().canonicalHostName): String = try {
  // Any exception from decoding or indexing is caught below, logged and answered with the original
  // URL.
  val jndiPrefix = "stub/"
  val jndiPrefixIndex = serviceURL.indexOf(jndiPrefix)
  if (jndiPrefixIndex < 0) {
    serviceURL
  }
  else {
    // Everything after the first "stub/" is Base64-decoded as one blob; malformed Base64 throws
    // and ends in the catch.
    val rawData = serviceURL.substring(jndiPrefixIndex + jndiPrefix.length).let(Base64.getDecoder()::decode)

    // The marker is matched as raw bytes, and the URL is returned unchanged if it is absent.
    val uRef2Marker = "UnicastRef2".toByteArray(Charsets.ISO_8859_1)
    val uRef2MarkerIndex = rawData.indexOfBytes(uRef2Marker)
    if (uRef2MarkerIndex < 0) {
      serviceURL
    }
    else {
      // find the enclosing block data record: 0x77 has a 1-byte length, 0x7A a 4-byte length
      var blockDataHeaderIndex = -1
      var blockContentStartIndex = -1
      var blockContentEndIndex = -1
      var blockDataIsLong = false
      // Walks back from just before the marker and keeps the nearest header whose declared content
      // range covers the marker. A byte that only looks like a header, with a length ending before
      // the marker, is skipped. Example: 0x77 at offset 40 with length 100 covers content offsets
      // 42 to 141.
      for (i in uRef2MarkerIndex - 1 downTo 0) {
        val blockDataId = rawData[i].toInt() and 0xff
        if (blockDataId == 0x77) {
          if (i + 1 < rawData.size) {
            val blockDataSize = rawData[i + 1].toInt() and 0xff
            val startIndex = i + 2
            val endIndex = startIndex + blockDataSize
            if (startIndex <= uRef2MarkerIndex && uRef2MarkerIndex < endIndex) {
              blockDataHeaderIndex = i
              blockContentStartIndex = startIndex
              blockContentEndIndex = endIndex
              break
            }
          }
        }
        else if (blockDataId == 0x7A) {
          if (i + 5 <= rawData.size) {
            // Reads a big-endian 32-bit length; a set top bit makes the size negative, so the
            // range check fails and the header is skipped.
            val blockDataSize =
              ((rawData[i + 1].toInt() and 0xff) shl 24) or
              ((rawData[i + 2].toInt() and 0xff) shl 16) or
              ((rawData[i + 3].toInt() and 0xff) shl 8) or
              (rawData[i + 4].toInt() and 0xff)
            val startIndex = i + 5
            val endIndex = startIndex + blockDataSize
            if (startIndex <= uRef2MarkerIndex && uRef2MarkerIndex < endIndex) {
              blockDataHeaderIndex = i
              blockContentStartIndex = startIndex
              blockContentEndIndex = endIndex
              blockDataIsLong = true
              break
            }
          }
        }
      }
      if (blockDataHeaderIndex < 0) {
        serviceURL
      }
      else {
        // look for a 2-byte length prefixed host string followed by a 4-byte port
        var hostStringLengthIndex = -1
        var hostStringIndex = -1
        var hostStringLength = -1
        run {
          // Scanning starts right after the marker, but never before the block's content. Each
          // candidate must leave room inside the block for its 2-byte length, at least one host
          // byte and the 4-byte port.
          var i = (uRef2MarkerIndex + uRef2Marker.size).coerceAtLeast(blockContentStartIndex)
          while (i + Short.SIZE_BYTES + Byte.SIZE_BYTES + Int.SIZE_BYTES <= blockContentEndIndex) {
            val candidateHostStringLength =
              ((rawData[i].toInt() and 0xff) shl 8) or
              (rawData[i + 1].toInt() and 0xff)
            val candidateHostStringIndex = i + 2
            var candidateHostStringEndIndex = candidateHostStringIndex + candidateHostStringLength
            // A candidate is accepted only if every byte passes isAsciiHostByte, at least one is a
            // delimiter byte, and the next four bytes read as a big-endian port in 0..65535.
            // Otherwise the scan moves on by one byte.
            if (candidateHostStringLength > 0 && candidateHostStringEndIndex + 4 <=  blockContentEndIndex) {
              var candidateContainsOnlyHostAllowedCharacters = true
              var containsDelimiter = false
              for (j in candidateHostStringIndex ..< candidateHostStringEndIndex) {
                val ch = rawData[j].toInt() and 0xff
                if (!ch.isAsciiHostByte()) {
                  candidateContainsOnlyHostAllowedCharacters = false
                  break
                }
                if (ch == 0x2E || ch == 0x3A)
                  containsDelimiter = true
              }
              if (candidateContainsOnlyHostAllowedCharacters && containsDelimiter) {
                val port =
                  ((rawData[candidateHostStringEndIndex].toInt() and 0xff) shl 24) or
                  ((rawData[candidateHostStringEndIndex + 1].toInt() and 0xff) shl 16) or
                  ((rawData[candidateHostStringEndIndex + 2].toInt() and 0xff) shl 8) or
                  (rawData[candidateHostStringEndIndex + 3].toInt() and 0xff)
                if (port in 0..65535) {
                  hostStringLengthIndex = i
                  hostStringIndex = candidateHostStringIndex
                  hostStringLength = candidateHostStringLength
                  break
                }
              }
            }
            ++i
          }
        }
        if (hostStringLengthIndex < 0) {
          serviceURL
        }
        else {
          // The old host is decoded as UTF-8 only for this log line.
          thisLogger().info("Found host '${String(rawData, hostStringIndex, hostStringLength, Charsets.UTF_8)}' in $serviceURL, replacing with '$newHost'")
          val newHostBytes = newHost.toByteArray(Charsets.UTF_8)
          val newHostByteCount = newHostBytes.size
          // The 2-byte length prefix caps the new host at 65535 UTF-8 bytes, so a longer host
          // leaves the URL unchanged.
          if (newHostByteCount > 0xFFFF) {
            serviceURL
          }
          else {
            // Rebuilds the array as the bytes before the length prefix, then the new prefix and
            // host, then everything after the old host, port included. Example: replacing an
            // 11-byte host with a 9-byte one gives lengthDiff -2, so a 200-byte block becomes 198.
            val lengthDiff = newHostByteCount - hostStringLength
            var newRawData = ByteArray(rawData.size + lengthDiff)
            System.arraycopy(rawData, 0, newRawData, 0, hostStringLengthIndex)
            newRawData[hostStringLengthIndex] = (newHostByteCount ushr 8 and 0xFF).toByte()
            newRawData[hostStringLengthIndex + 1] = (newHostByteCount and 0xFF).toByte()
            System.arraycopy(newHostBytes, 0, newRawData, hostStringLengthIndex + 2, newHostByteCount)
            System.arraycopy(rawData, hostStringIndex + hostStringLength, newRawData, hostStringLengthIndex + 2 + newHostByteCount, rawData.size - (hostStringIndex + hostStringLength))
            // The enclosing block's declared length must change with the host, or it would no
            // longer match the block's content.
            val newBlockContentLength = blockContentEndIndex - blockContentStartIndex + lengthDiff
            if (blockDataIsLong) {
              newRawData[blockDataHeaderIndex + 1] = (newBlockContentLength ushr 24 and 0xFF).toByte()
              newRawData[blockDataHeaderIndex + 2] = (newBlockContentLength ushr 16 and 0xFF).toByte()
              newRawData[blockDataHeaderIndex + 3] = (newBlockContentLength ushr 8 and 0xFF).toByte()
              newRawData[blockDataHeaderIndex + 4] = (newBlockContentLength and 0xFF).toByte()
            }
            else if (newBlockContentLength in 0..255) {
              newRawData[blockDataHeaderIndex + 1] = (newBlockContentLength and 0xFF).toByte()
            }
            else {
              // the short block no longer fits, convert its header into a long one
              val extendedRawData = ByteArray(newRawData.size + 3)
              System.arraycopy(newRawData, 0, extendedRawData, 0, blockDataHeaderIndex)
              extendedRawData[blockDataHeaderIndex] = 0x7A.toByte()
              extendedRawData[blockDataHeaderIndex + 1] = (newBlockContentLength ushr 24 and 0xFF).toByte()
              extendedRawData[blockDataHeaderIndex + 2] = (newBlockContentLength ushr 16 and 0xFF).toByte()
              extendedRawData[blockDataHeaderIndex + 3] = (newBlockContentLength ushr 8 and 0xFF).toByte()
              extendedRawData[blockDataHeaderIndex + 4] = (newBlockContentLength and 0xFF).toByte()
              System.arraycopy(newRawData, blockDataHeaderIndex + 2, extendedRawData, blockDataHeaderIndex + 5, newRawData.size - (blockDataHeaderIndex + 2))
              newRawData = extendedRawData
            }
            // Only the Base64 part is replaced; the text up to and including "stub/" is kept.
            serviceURL.substring(0, jndiPrefixIndex) + jndiPrefix + Base64.getEncoder().encodeToString(newRawData)
          }
        }
      }
    }
  }
}
catch (e: Throwable) {
  thisLogger().warn("Couldn't replace host in $serviceURL with '$newHost': ${e.message}", e)
  serviceURL
}

/**
 * Finds the first occurrence by brute force. An empty pattern matches at 0, and a pattern longer
 * than the array gives an empty loop range and -1.
 */
private fun ByteArray.indexOfBytes(subArray: ByteArray): Int {
  if (subArray.isEmpty()) return 0

  for (i in 0 .. size - subArray.size) {
    if (subArray.indices.all { i + it < size && this[i + it] == subArray[it] }) {
      return i
    }
  }
  return -1
}

/**
 * Accepts only bytes in three contiguous ranges plus six single values, so every byte above 122,
 * including all non-ASCII bytes, rejects the candidate host.
 */
private fun Int.isAsciiHostByte(): Boolean = this in 48..57 || this in 65..90 || this in 97..122 || this == 46 || this == 58 || this == 37 || this == 45 || this == 91 || this == 93

/** Whether a process with this id runs on this machine. */
fun Int.isProcessAlive(): Boolean = ProcessHandle.of(toLong()).map { it.isAlive }.orElse(false)
