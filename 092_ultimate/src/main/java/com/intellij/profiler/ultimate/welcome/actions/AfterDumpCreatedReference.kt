/*
 * Wraps the given service's afterDumpCreated as a bound two-argument function object, usable
 * wherever a (Project, File) callback is expected.
 */
package com.intellij.profiler.ultimate.welcome.actions

import com.intellij.openapi.project.Project
import java.io.File
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to CaptureMemorySnapshot.afterDumpCreated, invoked once the dump file exists
internal class AfterDumpCreatedReference(service: CaptureMemorySnapshot) :
  FunctionReferenceImpl(2, service, CaptureMemorySnapshot::class.java, "afterDumpCreated",
                        "afterDumpCreated(Lcom/intellij/openapi/project/Project;Ljava/io/File;)V", 0), (Project, File) -> Any? {
  /**
   * The receiver is the service passed to the constructor, cast back so both arguments are
   * forwarded unchanged.
   */
  override fun invoke(project: Project, file: File) = (receiver as CaptureMemorySnapshot).afterDumpCreated(project, file)
}
