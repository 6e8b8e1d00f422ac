/*
 * Models a kernel variable whose file under /proc/sys/kernel is found and read through the
 * environment host. Its existence and value checks therefore go to whichever machine the host
 * targets. path maps the name to the host's environment form, and isFileExist and readLines
 * convert it back with getPath.
 */
package com.intellij.profiler.clion.perf

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.profiler.clion.ProfilerEnvironmentHost
import com.intellij.profiler.linux.KernelVariable
import java.nio.file.Files

class RemoteKernelVariable(private val environmentHost: ProfilerEnvironmentHost, private val project: Project, name: String,
                           requiredValue: String, validator: (String) -> Boolean) :
    KernelVariable(name, requiredValue, validator) {
    override val path: String
        get() = environmentHost.getEnvPath(FileUtil.join("/proc/sys/kernel", name), project)

    override fun isFileExist(): Boolean {
        return Files.exists(environmentHost.getPath(path, project))
    }

    override fun readLines(): List<String> {
        // Reads every line into a list; the stream returned by Files.lines is closed after reading.
        return Files.lines(environmentHost.getPath(path, project)).use { it.toList() }
    }
}
