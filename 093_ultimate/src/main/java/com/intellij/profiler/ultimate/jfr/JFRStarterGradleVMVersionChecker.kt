/*
 * Adds a Groovy init script to Gradle runs whose JVM parameters start a flight recording. The
 * script checks the Java version of matching JavaExec and Test tasks before they run. For a
 * version outside the accepted list, it writes a message to a file beside the recording's dump and
 * fails the task.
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
import org.jetbrains.plugins.gradle.service.project.AbstractProjectResolverExtension

class JFRStarterGradleVMVersionChecker : AbstractProjectResolverExtension() {
  companion object {
    private val LOG = Logger.getInstance(JFRStarterGradleVMVersionChecker::class.java)

    /**
     * For example, "/tmp/recording.jfr" becomes "/tmp/recording.jfr.gradle_error".
     */
    fun errorMessageFileFromDumpFile(dumpFile: String) = "$dumpFile.gradle_error"
    val OLD_JAVA_MESSAGE = profilerMessage("jfr.old.java.message")

    /**
     * The script compares versions as strings against this list, so it must hold the same strings
     * the detected version yields.
     */
    private val supportedJavaVersions = listOf("11", "12", "13")

    /**
     * Produces a Groovy statement; any exception while writing is swallowed, so the later throw
     * still happens.
     */
    private fun writeMessage(dumpFile: String) =
      "try { new File('${dumpFile}').write('${OLD_JAVA_MESSAGE}') } catch(Exception ignore) { }"
  }

  override fun enhanceTaskProcessing(
    taskNames: MutableList<String>,
    jvmParametersSetup: String?,
    initScriptConsumer: Consumer<String>,
  ) {
    if (jvmParametersSetup == null) return // no profiling
    val compilerCommands = jvmParametersSetup.let(ParametersListUtil::parseToArray) ?: return
    // Both the FlightRecorder flag and a StartFlightRecording option are required, otherwise
    // nothing is added.
    if (!compilerCommands.contains("-XX:+FlightRecorder")) return // no profiling

    val startParameters = compilerCommands.firstOrNull { it.startsWith("-XX:StartFlightRecording") } ?: return // no profiling

    // -XX:StartFlightRecording=dumponexit=true,setting=profile,delay=70s,disk=true,duration=30s,filename=/tmp/recording.jfr
    val paramsString = startParameters.substring("-XX:StartFlightRecording=".length)
    // Only a filename= entry ending in .jfr is taken; "filename=/tmp/recording.jfr" yields
    // "/tmp/recording.jfr".
    val dumpFile = paramsString.split(",").firstOrNull { it.startsWith("filename=") && it.endsWith(".jfr") }?.substringAfter("filename=")

    // Without a dump name the script still fails the task, but only a Groovy comment stands in
    // place of the file write.
    val writeMessageCommand = if (dumpFile == null) {
      LOG.error("Can't get dump filename from: '$startParameters'")
      "// failed to generate file with error message"
    }
    else {
      writeMessage(errorMessageFileFromDumpFile(dumpFile))
    }
    // Builds a Groovy list literal, e.g. run and test become ["run", "test"], matched against both
    // task name and task path.
    val addedTaskNames = "[\"" + taskNames.joinToString("\", \"") + "\"]"
    val acceptableVersions = "[\"" + supportedJavaVersions.joinToString("\", \"") + "\"]"

    // Pairs each configured Java SDK's VM executable path with its version description, either of
    // which may be null.
    val knowJavaVersions = ProjectJdkTable.getInstance().getSdksOfType(JavaSdk.getInstance()).map {
      val path = (it.sdkType as? JavaSdkType)?.getVMExecutablePath(it)
      val versionString = it.versionString?.let(JavaSdkVersion::fromVersionString)?.description
      path to versionString
    }
    val fastPathChecksList = knowJavaVersions.mapNotNull { (path, versionString) ->
      if (path == null || versionString == null) return@mapNotNull null
      // Backslashes are doubled so Windows paths survive inside the Groovy string literal.
      return@mapNotNull "if (javaPath.equals(\"${path.replace("\\", "\\\\")}\")) return \"$versionString\""
    }

    // Tries the known SDK paths first and falls back to asking the task for its Java version. If
    // neither yields a version, the check is skipped.
    val code = """
      String checkKnownPaths(String javaPath) {
        ${fastPathChecksList.joinToString("\n        ")}
        return null
      }
      gradle.taskGraph.beforeTask { Task task ->
          if ((task instanceof JavaExec || task instanceof Test) && ($addedTaskNames.contains(task.name) || $addedTaskNames.contains(task.path))) {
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
              if (version != null && !$acceptableVersions.contains(version)) {
                $writeMessageCommand
                throw new IllegalStateException("$OLD_JAVA_MESSAGE")
              }
          }
      }  
      """.trimIndent()

    val systemLineSeparator = LineSeparator.getSystemLineSeparator()
    // Line separators are converted to the system separator before the script is handed on.
    initScriptConsumer.consume(StringUtil.convertLineSeparators(code, systemLineSeparator.separatorString))
  }
}
