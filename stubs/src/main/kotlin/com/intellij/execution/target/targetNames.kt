// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target

fun TargetEnvironmentAwareRunProfile.getEffectiveTargetName(): String? = defaultTargetName
