// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.config

import com.intellij.openapi.module.Module
import com.intellij.openapi.roots.CompilerModuleExtension
import java.io.File

/** Gives the configuration keys a module's metadata declares. */
abstract class MetaConfigKeyManager {
  abstract fun getAllMetaConfigKeys(module: Module?): List<MetaConfigKey>

  abstract fun getConfigKeyNameBinder(module: Module): ConfigKeyNameBinder

  /** Tells whether a key written in a configuration file stands for a declared key. */
  interface ConfigKeyNameBinder {
    fun bindsTo(key: MetaConfigKey, configKeyText: String): Boolean
    fun matchesPrefix(key: MetaConfigKey, prefixText: String): Boolean
  }

  companion object {
    /** The metadata file of that name in META-INF of the module's compiler output, if it is there. */
    @JvmStatic
    fun findLocalMetadataJsonFile(module: Module, fileName: String, isTestMode: Boolean): File? {
      val output = CompilerModuleExtension.getInstance(module)?.compilerOutputPath ?: return null
      return File(output.path, "META-INF/$fileName").takeIf { it.isFile }
    }
  }
}
