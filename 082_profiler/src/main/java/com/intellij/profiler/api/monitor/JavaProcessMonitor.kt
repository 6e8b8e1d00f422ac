package com.intellij.profiler.api.monitor

import com.sun.management.HotSpotDiagnosticMXBean
import com.sun.management.OperatingSystemMXBean
import com.sun.tools.attach.VirtualMachine
import java.io.Closeable
import java.io.IOException
import java.lang.management.ManagementFactory
import java.lang.management.MemoryMXBean
import java.lang.management.ThreadMXBean
import java.net.InetAddress
import java.net.NetworkInterface
import javax.management.NotificationListener
import javax.management.remote.JMXConnector
import javax.management.remote.JMXConnectorFactory
import javax.management.remote.JMXServiceURL

/**
 * The JMX connection to a Java process on this machine, made through the local management agent that the attach
 * API starts in it: its operating-system, memory and thread beans.
 */
class JavaProcessMonitor private constructor(val pid: Int, private val connector: JMXConnector) : Closeable {
  private val connection = connector.mBeanServerConnection

  val osBean: OperatingSystemMXBean =
    ManagementFactory.newPlatformMXBeanProxy(connection, ManagementFactory.OPERATING_SYSTEM_MXBEAN_NAME, OperatingSystemMXBean::class.java)
  val memoryBean: MemoryMXBean =
    ManagementFactory.newPlatformMXBeanProxy(connection, ManagementFactory.MEMORY_MXBEAN_NAME, MemoryMXBean::class.java)
  val threadBean: ThreadMXBean =
    ManagementFactory.newPlatformMXBeanProxy(connection, ManagementFactory.THREAD_MXBEAN_NAME, ThreadMXBean::class.java)

  /** Told of the connection's events, such as a failed connection. */
  fun addNotificationListener(listener: NotificationListener) {
    connector.addConnectionNotificationListener(listener, null, null)
  }

  override fun close() {
    connector.close()
  }

  /** The management agent of the process listens on an address that is not this machine's. */
  class NonLocalAddressException(address: String) : IOException("The JMX agent does not listen on this machine: $address")

  companion object {
    @JvmStatic
    @Throws(IOException::class)
    fun connect(pid: Int): JavaProcessMonitor {
      val vm = try {
        VirtualMachine.attach(pid.toString())
      }
      catch (e: Exception) {
        throw IOException("Cannot attach to process $pid", e)
      }
      val address = try {
        vm.startLocalManagementAgent()
      }
      finally {
        vm.detach()
      }
      val url = JMXServiceURL(address)
      if (!isLocal(url.host)) throw NonLocalAddressException(address)
      return JavaProcessMonitor(pid, JMXConnectorFactory.connect(url))
    }

    @JvmStatic
    @Throws(IOException::class)
    fun <T> connect(pid: Int, action: (JavaProcessMonitor) -> T): T = connect(pid).use(action)

    /** Writes the heap of the process, its live objects, to an hprof file at the path. */
    @JvmStatic
    @Throws(IOException::class)
    fun dumpHeap(pid: Int, path: String) {
      connect(pid) { monitor ->
        ManagementFactory.newPlatformMXBeanProxy(monitor.connection, "com.sun.management:type=HotSpotDiagnostic",
                                                 HotSpotDiagnosticMXBean::class.java).dumpHeap(path, true)
      }
    }

    private fun isLocal(host: String?): Boolean {
      if (host.isNullOrEmpty()) return true
      val address = try { InetAddress.getByName(host) } catch (e: IOException) { return false }
      return address.isLoopbackAddress || address.isAnyLocalAddress || NetworkInterface.getByInetAddress(address) != null
    }
  }
}
