/*
 * Replaces the IDE's logger factory with one that wraps each logger the previous factory creates
 * in an RdLogger. All of these loggers share a single LoggerModel, created once per factory on the
 * given protocol with an eternal lifetime.
 */
package com.jetbrains.rdserver.startup

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.model.loggers.LoggerModel
import com.jetbrains.rider.util.lifetime.Lifetime

class RdLoggerFactory(protocol: IProtocol, val ideaLoggerFactory: Logger.Factory) : Logger.Factory {
    companion object {
        fun install(protocol: IProtocol) {
            val ideaLoggerFactory = Logger.getFactory()
            Logger.setFactory(RdLoggerFactory(protocol, ideaLoggerFactory))
        }
    }

    val loggerModel = LoggerModel.create(Lifetime.Eternal, protocol)

    override fun getLoggerInstance(category: String): Logger {
        val ideaLogger = ideaLoggerFactory.getLoggerInstance(category)
        return RdLogger(loggerModel, ideaLogger)
    }
}
