// Stand-in for the host platform: only what the parts call.
package com.jetbrains.rider.util.threading

/** Waits a little more on each turn: spins first, then yields, then sleeps. */
class SpinWait {
    private var count = 0

    fun spinOnce() {
        count++
        when {
            count < 10 -> Thread.onSpinWait()
            count < 20 -> Thread.yield()
            else -> Thread.sleep(1)
        }
    }

    companion object {
        val spin: SpinWait get() = SpinWait()
    }
}
