/*
 * Exposes an SLF4J logger to SSHJ through its LoggerFactory companion and remaps levels onto
 * IntelliJ loggers. Error and warn both become warnings on SSHJ_LOG, info goes to SSHJ_LOG.info,
 * and debug and trace go to a per-name delegate. Placeholders are filled with MessageFormatter
 * before forwarding, so only finished text reaches the delegate.
 */
package com.intellij.ssh.impl.sshj

import com.intellij.openapi.diagnostic.Logger
import net.schmizz.sshj.common.LoggerFactory
import org.slf4j.helpers.MarkerIgnoringBase
import org.slf4j.helpers.MessageFormatter
import java.io.PrintWriter
import java.io.StringWriter

internal class DimmedLogger(name: String) : MarkerIgnoringBase() {
  /**
   * The category is "#sshj." plus the SSHJ logger name, so debug and trace output can be switched
   * on per SSHJ class.
   */
  private val debugDelegate = Logger.getInstance("#sshj.$name")

  /**
   * Each getLogger call builds a new instance; the Class overload uses the class's fully qualified
   * name.
   */
  companion object Factory: LoggerFactory {
    override fun getLogger(name: String): org.slf4j.Logger {
      return DimmedLogger(name)
    }

    override fun getLogger(clazz: Class<*>): org.slf4j.Logger {
      return DimmedLogger(clazz.name)
    }
  }

  init {
    // Stores the SSHJ name in the name field that MarkerIgnoringBase inherits, so getName reports
    // it.
    this.name = name
  }

  override fun error(format: String?) {
    SSHJ_LOG.warn(format)
  }

  override fun error(format: String?, arg1: Any?, arg2: Any?) {
    // "{}" placeholders are filled in order, e.g. "read {} of {}" with 3 and 10 gives "read 3 of
    // 10"; only the message text is passed on.
    val tuple = MessageFormatter.format(format, arg1, arg2)
    SSHJ_LOG.warn(tuple.message)
  }

  override fun error(format: String?, arg: Any?) {
    val tuple = MessageFormatter.format(format, arg)
    SSHJ_LOG.warn(tuple.message)
  }

  override fun error(format: String?, t: Throwable) {
    // This overload keeps the throwable attached to the warning.
    SSHJ_LOG.warn(format, t)
  }

  override fun error(format: String?, vararg args: Any?) {
    val tuple = MessageFormatter.arrayFormat(format, args)
    SSHJ_LOG.warn(tuple.message)
  }

  override fun warn(format: String) {
    SSHJ_LOG.warn(format)
  }

  override fun warn(format: String, arg1: Any?) {
    val tuple = MessageFormatter.format(format, arg1)
    SSHJ_LOG.warn(tuple.message)
  }

  override fun warn(format: String, arg1: Any?, arg2: Any?) {
    val tuple = MessageFormatter.format(format, arg1, arg2)
    SSHJ_LOG.warn(tuple.message)
  }

  override fun warn(format: String, arg1: Throwable) {
    SSHJ_LOG.warn(format, arg1)
  }

  override fun warn(format: String, vararg args: Any?) {
    val tuple = MessageFormatter.arrayFormat(format, args)
    SSHJ_LOG.warn(tuple.message)
  }

  override fun info(format: String) {
    SSHJ_LOG.info(format)
  }

  override fun info(format: String, arg1: Any?) {
    val tuple = MessageFormatter.format(format, arg1)
    SSHJ_LOG.info(tuple.message)
  }

  override fun info(format: String, arg1: Any?, arg2: Any?) {
    val tuple = MessageFormatter.format(format, arg1, arg2)
    SSHJ_LOG.info(tuple.message)
  }

  override fun info(format: String, arg1: Throwable) {
    SSHJ_LOG.info(format, arg1)
  }

  override fun info(format: String, vararg args: Any?) {
    val tuple = MessageFormatter.arrayFormat(format, args)
    SSHJ_LOG.info(tuple.message)
  }

  /**
   * Debug bypasses SSHJ_LOG and uses the "#sshj." category, so it follows that category's debug
   * setting.
   */
  override fun debug(format: String) {
    debugDelegate.debug(format)
  }

  override fun debug(format: String, arg1: Any?) {
    val tuple = MessageFormatter.format(format, arg1)
    debugDelegate.debug(tuple.message)
  }

  override fun debug(format: String, arg1: Any?, arg2: Any?) {
    val tuple = MessageFormatter.format(format, arg1, arg2)
    debugDelegate.debug(tuple.message)
  }

  override fun debug(format: String, arg1: Throwable) {
    debugDelegate.debug(format, arg1)
  }

  override fun debug(format: String, vararg args: Any?) {
    val tuple = MessageFormatter.arrayFormat(format, args)
    debugDelegate.debug(tuple.message)
  }

  override fun trace(format: String) {
    debugDelegate.trace(format)
  }

  override fun trace(format: String, arg1: Any?) {
    val tuple = MessageFormatter.format(format, arg1)
    debugDelegate.trace(tuple.message)
  }

  override fun trace(format: String, arg1: Any?, arg2: Any?) {
    val tuple = MessageFormatter.format(format, arg1, arg2)
    debugDelegate.trace(tuple.message)
  }

  override fun trace(format: String, arg1: Throwable) {
    // The stack trace is rendered into the message text itself, unlike debug with a throwable,
    // which hands the throwable to the delegate.
    val writer = StringWriter()
    arg1.printStackTrace(PrintWriter(writer))
    debugDelegate.trace("$format\n${writer.toString()}")
  }

  override fun trace(format: String, vararg args: Any?) {
    val tuple = MessageFormatter.arrayFormat(format, args)
    debugDelegate.trace(tuple.message)
  }

  /**
   * Info, error and warn report enabled unconditionally, so SSHJ always formats them; whether they
   * appear is decided by SSHJ_LOG.
   */
  override fun isInfoEnabled(): Boolean = true

  override fun isErrorEnabled(): Boolean = true

  override fun isWarnEnabled(): Boolean = true

  /**
   * Debug and trace follow the delegate category, so SSHJ can skip formatting when they are off.
   */
  override fun isDebugEnabled(): Boolean = debugDelegate.isDebugEnabled

  override fun isTraceEnabled(): Boolean = debugDelegate.isTraceEnabled
}
