package com.intellij.profiler.api.monitor

/**
 * The JMX connection to a Java process whose CPU and memory the live charts show (the charts are pending).
 */
class JMXProcessMonitor
