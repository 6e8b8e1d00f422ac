/*
 * Wraps an IDE Logger so each call is both written by the wrapped logger and forwarded as a
 * LogEntry over the protocol's logger model. Debug calls map to VERBOSE, and info, warn and error
 * map to their matching types. isDebugEnabled and setLevel only reach the wrapped logger, so debug
 * entries are forwarded whatever the level.
 */
package com.jetbrains.rdserver.startup

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.ExceptionUtil
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.model.loggers.LogEntry
import com.jetbrains.rider.model.loggers.LogEntryType
import com.jetbrains.rider.model.loggers.LoggerModel

import org.apache.log4j.Level

class RdLogger(private val loggerModel: LoggerModel, private val ideaLogger: Logger) : Logger() {
    override fun isDebugEnabled(): Boolean = ideaLogger.isDebugEnabled

    override fun debug(message: String) {
        ideaLogger.debug(message)
        sendToFrontend(message, null, LogEntryType.VERBOSE)
    }

    override fun debug(t: Throwable?) {
        ideaLogger.debug(t)
        sendToFrontend(null, t, LogEntryType.VERBOSE)
    }

    override fun debug(message: String?, t: Throwable?) {
        ideaLogger.debug(message, t)
        sendToFrontend(message, t, LogEntryType.VERBOSE)
    }

    override fun info(message: String?) {
        ideaLogger.info(message)
        sendToFrontend(message, null, LogEntryType.INFO)
    }

    override fun info(message: String?, t: Throwable?) {
        ideaLogger.info(message,t)
        sendToFrontend(message, t, LogEntryType.INFO)
    }

    override fun warn(message: String?, t: Throwable?) {
        ideaLogger.warn(message,t)
        sendToFrontend(message, t, LogEntryType.WARN)
    }

    override fun error(message: String?, t: Throwable?, vararg details: String) {
        ideaLogger.error(message, t, *details)
        // Details are appended straight after the message. For example, message "x" with details
        // "a" and "b" sends "xa\nb".
        sendToFrontend(message + details.joinToString("\n"), t, LogEntryType.ERROR)
    }

    override fun setLevel(level: Level) {
        ideaLogger.setLevel(level)
    }

    private fun sendToFrontend(message: String?, t: Throwable?, severity: LogEntryType) {
        // Runs at once when already on the UI thread, and is queued otherwise, so firing always
        // happens on that thread.
        UIUtil.invokeLaterIfNeeded {
            // A null message becomes empty, and a throwable is sent as its full stack text, with
            // empty text when there is none.
            loggerModel.message.fire(LogEntry(message ?: "", if (t != null) ExceptionUtil.getThrowableText(t) ?: "" else "", severity))
        }
    }
}
