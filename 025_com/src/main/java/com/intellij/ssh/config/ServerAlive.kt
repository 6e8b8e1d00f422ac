/*
 * Holds an SSH keep-alive interval and a maximum count.
 */
package com.intellij.ssh.config

import java.time.Duration

data class ServerAlive(
  val interval: Duration,
  val countMax: Int
)
