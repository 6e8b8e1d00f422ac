// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.target

/** The registered runtime type whose id is the configuration's type id. */
fun LanguageRuntimeConfiguration.getRuntimeType(): LanguageRuntimeType<*> =
  host.Registry.extensions<Any>(LanguageRuntimeType::class.java.name).filterIsInstance<LanguageRuntimeType<*>>().first { it.id == typeId }
