// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util

/** Where the framework's own loggers come from. */
interface ILoggerFactory
