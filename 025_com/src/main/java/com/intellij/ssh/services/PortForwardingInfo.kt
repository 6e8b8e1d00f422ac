/*
 * Holds one forwarding: its direction flag plus source and target endpoints.
 */
package com.intellij.ssh.services

data class PortForwardingInfo(val local: Boolean, val from: String, val to: String)
