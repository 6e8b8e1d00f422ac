/*
 * Builds a Groovy init script that stops Gradle JavaExec or Test tasks started with Flight
 * Recorder from running on a Java version outside a fixed list. The JVM parameter string is
 * parsed, and a script is handed to the consumer only when Flight Recorder is enabled and a
 * start-recording option is present. The script reads the task's Java version. It first matches
 * the executable against the project's known SDKs, then asks the task itself. On a mismatch it
 * writes a message file beside the recording and throws.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.projectRoots.JavaSdk
import com.intellij.openapi.projectRoots.JavaSdkType
import com.intellij.openapi.projectRoots.JavaSdkVersion
import com.intellij.openapi.projectRoots.ProjectJdkTable
import com.intellij.openapi.util.text.StringUtil
import com.intellij.profiler.ultimate.profilerMessage
import com.intellij.util.Consumer
import com.intellij.util.LineSeparator
import com.intellij.util.execution.ParametersListUtil
import org.intellij.lang.annotations.Language
import org.jetbrains.plugins.gradle.service.project.AbstractProjectResolverExtension

// Fails Gradle JavaExec/Test tasks started with Flight Recorder when they run on an unsupported Java version
@Suppress("GroovyUnusedAssignment")
class JFRStarterGradleVMVersionChecker : AbstractProjectResolverExtension() {
  override fun enhanceTaskProcessing(taskNames: MutableList<String>,
                                     jvmParametersSetup: String?,
                                     initScriptConsumer: Consumer<String>) {
    if (jvmParametersSetup == null) {
      return
    }

    val parameters = ParametersListUtil.parseToArray(jvmParametersSetup) ?: return

    // Only this exact flag counts; other spellings produce no script.
    val isJfrEnabled = parameters.contains("-XX:+FlightRecorder")
    if (!isJfrEnabled) {
      return
    }

    val startFlightRecording = parameters.firstOrNull { it.startsWith("-XX:StartFlightRecording") } ?: return
    // The offset skips the option name and one separator, so
    // "-XX:StartFlightRecording=duration=1s,filename=\"a.jfr\"" splits into ["duration=1s",
    // "filename=\"a.jfr\""].
    val recordingDumpParams = startFlightRecording.substring(INDEX_OF_FILENAME).split(",")

    // Only a quoted entry ending in .jfr matches; the prefix and closing quote are stripped, so
    // filename="a.jfr" gives a.jfr.
    val filename = recordingDumpParams.firstOrNull { it.startsWith("filename=\"") && it.endsWith(".jfr\"") }?.substringAfter("filename=\"")?.dropLast(1)
    // Without a filename the script gets a Groovy comment in place of the file write, but the
    // version check still fails the task.
    val messageWriterLine: String = filename?.let { writeMessage(JFRProfilerProcess.errorMessageFileFromDumpFile(it)) } ?: run {
      LOG.error("Can't get dump filename from: '$startFlightRecording'")
      "// failed to generate file with error message"
    }

    // Produces a Groovy list literal such as ["run", "test"], matched against both task name and
    // task path.
    val tasksListContents = "[\"" + StringUtil.join(taskNames, "\", \"") + "\"]"
    val expectedVersionsListContents = "[\"" + StringUtil.join(supportedJavaVersions, "\", \"") + "\"]"

    /**
     * Checks only the paths that we know for sure
     */
    @Language("Groovy")
    val checkKnownPathsContents = ProjectJdkTable.getInstance().getSdksOfType(JavaSdk.getInstance())
      .asSequence()
      .map {
        @Suppress("USELESS_CAST")
        val executablePath = (it.sdkType as? JavaSdkType)?.getVMExecutablePath(it)
        val versionString = it.versionString?.let(JavaSdkVersion::fromVersionString)?.description
        executablePath to versionString
      }
      .mapNotNull { (path, version) ->
        if (path != null && version != null) {
          "if (javaPath.equals(\"${StringUtil.escapeStringCharacters(path)}\")) return \"$version\""
        }
        else {
          // SDKs lacking a path or version are left out, so those executables use the slow path in
          // the script.
          null
        }
      }
      .joinToString("\n        ")

    // Exceptions from the task are swallowed, so if no version can be read the task runs
    // unchecked.
    @Language("Groovy")
    val initScript =
      """
      String checkKnownPaths(String javaPath) {
        $checkKnownPathsContents
        return null
      }
      gradle.taskGraph.beforeTask { Task task ->
          if ((task instanceof JavaExec || task instanceof Test) && ($tasksListContents.contains(task.name) || $tasksListContents.contains(task.path))) {
              String version = null
              String jvmPath = null
              try { 
                jvmPath = task.getExecutable() 
              } catch (Exception ignore) { }
              if (jvmPath != null) {
                version = checkKnownPaths(jvmPath) // fast path
              }
              if (version == null) {
                try {
                  version = task.getJavaVersion().toString() // slow path: actually invoke `java -version` and parse output
                } catch(Exception ignore) { }
              }
              if (version != null && !${expectedVersionsListContents}.contains(version)) {
                $messageWriterLine
                throw new IllegalStateException("$OLD_JAVA_MESSAGE")
              }
          }
      }  
      """.trimIndent()
    // Converts the script's line separators to those of the current system.
    initScriptConsumer.consume(StringUtil.convertLineSeparators(initScript, LineSeparator.getSystemLineSeparator().separatorString))
  }

  companion object {
    /**
     * A failed write is ignored so the following throw still happens.
     */
    private fun writeMessage(fileName: String): String =
      """try { new File("${StringUtil.escapeStringCharacters(fileName)}").write('$OLD_JAVA_MESSAGE') } catch(Exception ignore) { }"""

    /**
     * Compared as strings with the version the script finds.
     */
    private val supportedJavaVersions: List<String> = listOf("11", "12", "13")


    private val LOG = Logger.getInstance(JFRStarterGradleVMVersionChecker::class.java)
    private const val INDEX_OF_FILENAME = "-XX:StartFlightRecording".length + 1
    /**
     * Used both as the file content and as the exception text.
     */
    val OLD_JAVA_MESSAGE: String = profilerMessage("jfr.old.java.message")
  }

}
