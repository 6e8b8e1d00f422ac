/*
 * Supplies default bodies for the Java run parameters interface, so implementers need not handle
 * working directory, VM and program options, environment or class details.
 */
package com.intellij.swagger.codegen

import com.intellij.execution.CommonJavaRunConfigurationParameters

interface CodegenSettingsProxy : CommonJavaRunConfigurationParameters {
  /**
   * Setters here are no-ops, so values passed in are discarded unless an implementer overrides
   * them.
   */
  override fun setProgramParameters(value: String?) {
  }

  override fun setVMParameters(value: String?) {
  }

  override fun getVMParameters(): String {
    return ""
  }

  override fun getWorkingDirectory(): String? {
    return ""
  }

  override fun setWorkingDirectory(workingDirectory: String?) {
  }

  /**
   * A new empty map is returned on each call, so edits made to it are not kept.
   */
  override fun getEnvs(): MutableMap<String, String> {
    return linkedMapOf()
  }

  override fun setEnvs(envs: MutableMap<String, String>) {
  }

  /**
   * Parent environment variables are reported as passed through.
   */
  override fun isPassParentEnvs(): Boolean {
    return true
  }

  override fun setPassParentEnvs(passParentEnvs: Boolean) {
  }

  override fun getPackage(): String? {
    return ""
  }

  override fun getRunClass(): String? {
    return ""
  }
}
