/*
 * Declares an open subclass of the platform's JavaScript debuggable program runner in this
 * package, marked deprecated in favour of that platform class.
 */
package com.selradex.execution

import org.jetbrains.annotations.ApiStatus

@Deprecated(message = "Use the platform's implementation instead", replaceWith = ReplaceWith("com.intellij.javascript.debugger.execution.DebuggableProgramRunner"))
@ApiStatus.ScheduledForRemoval(inVersion = "2020.3")
open class DebuggableProgramRunner : com.intellij.javascript.debugger.execution.DebuggableProgramRunner()
