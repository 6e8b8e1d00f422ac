/*
 * Handles test requests from the remote side. attach registers two handlers: one flushes pending
 * later-invocations, and one refreshes a path in the local file system. No handler exists until
 * attach is called, and each handler replies with a completed Unit task.
 */
package com.jetbrains.rdserver

import com.intellij.openapi.application.impl.LaterInvocator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.ide.model.TestModel
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.impl.RdTask
import com.jetbrains.rider.util.lifetime.Lifetime

class BackendTestHost(protocol: IProtocol) {
    private val protocol = protocol
    private val testModel = TestModel.create(Lifetime.Eternal, this.protocol)

    companion object {
        val LOG = Logger.getInstance(BackendTestHost::class.java)!!
    }

    fun attach() {
        testModel.syncImpulse.set { _, _ ->
            LOG.info("Received sync impulse")
            LaterInvocator.dispatchPendingFlushes()
            LOG.info("Sync impulse processed")
            RdTask.fromResult(Unit)
        }
        testModel.refreshVFS.set { _, path ->
            val vFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(path)
            // The found file is then refreshed synchronously and recursively, so the reply comes
            // after the refresh.
            LocalFileSystem.getInstance().refreshFiles(listOf(vFile), false, true, null)
            RdTask.fromResult(Unit)
        }
    }
}
