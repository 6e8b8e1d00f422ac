@file:JvmName("ProfilerSettingsValidation")
package com.intellij.profiler

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.Path
import java.nio.file.Paths

/** The executable [name] must be set and, where [checkExist], be a file there. */
fun validateLocalPath(path: Path, name: String, checkExist: Boolean, project: Project,
                      configurableClass: Class<out Configurable>): MisConfiguredException? {
  if (path.toString().isBlank()) {
    return SettingsMisConfiguredException(project, profilerMessage("profiler.exceptions.path.empty", name), configurableClass)
  }
  if (checkExist && !Files.isRegularFile(path)) {
    return SettingsMisConfiguredException(project, profilerMessage("profiler.exceptions.path.not.found", name, path), configurableClass)
  }
  return null
}

fun validateLocalPath(path: String, name: String, project: Project, configurableClass: Class<out Configurable>): MisConfiguredException? {
  val resolved = try {
    Paths.get(path)
  }
  catch (e: InvalidPathException) {
    return SettingsMisConfiguredException(project, profilerMessage("profiler.exceptions.path.not.found", name, path), configurableClass)
  }
  return validateLocalPath(resolved, name, true, project, configurableClass)
}

/** An output folder that is set must, where [checkExist], be a folder there (none set: the temp folder is used). */
fun validateOutputDirectory(path: Path, checkExist: Boolean, project: Project,
                            configurableClass: Class<out Configurable>): MisConfiguredException? {
  if (path.toString().isNotBlank() && checkExist && !Files.isDirectory(path)) {
    return SettingsMisConfiguredException(project, profilerMessage("profiler.exceptions.output.directory", path), configurableClass)
  }
  return null
}

/** The sampling frequency must be a positive number of samples a second. */
fun validateFrequency(frequency: Int, project: Project, configurableClass: Class<out Configurable>): MisConfiguredException? {
  if (frequency <= 0) {
    return SettingsMisConfiguredException(project, profilerMessage("profiler.exceptions.frequency", frequency), configurableClass)
  }
  return null
}
