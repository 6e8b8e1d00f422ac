// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.framework

import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IScheduler
import com.jetbrains.rider.util.reactive.Property
import java.net.InetAddress
import java.net.Socket

/** Wires over a socket on this machine. */
object SocketWire {
    /** Connects to the given port on this machine; the socket closes when the lifetime ends. */
    class Client(lifetime: Lifetime, val scheduler: IScheduler, val port: Int) : IWire {
        override val connected = Property(false)
        val socket: Socket = Socket(InetAddress.getLoopbackAddress(), port)

        init {
            connected.set(true)
            lifetime.add {
                socket.close()
                connected.set(false)
            }
        }
    }
}
