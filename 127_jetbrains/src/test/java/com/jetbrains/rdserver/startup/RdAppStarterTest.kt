/*
 * Tests the rdserver command of Launcher. With a numeric port, it connects to that port, replaces
 * application services, binds a SolutionModel, and opens a backend project once a solution is
 * added to the model. With a port that is not a number, the launch throws.
 */
package com.jetbrains.rdserver.startup

import com.intellij.codeInsight.hint.HintManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.jetbrains.ide.model.RdExistingSolution
import com.jetbrains.ide.model.RdOpenSolution
import com.jetbrains.ide.model.Solution
import com.jetbrains.ide.model.SolutionModel
import com.jetbrains.rdserver.editors.RdHintManager
import com.jetbrains.rdserver.ui.RdPopupFactory
import com.jetbrains.rider.framework.Protocol
import host.Launcher
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Path
import javax.swing.SwingUtilities

class RdAppStarterTest {
  @TempDir
  lateinit var temp: Path

  @Test
  fun `the rdserver command connects to the port, sets up the hosts and opens the project of a solution the frontend puts in the model`() {
    // Port 0 lets the system pick a free loopback port, which is then passed to rdserver as its
    // argument.
    ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { frontend ->
      frontend.soTimeout = 60_000
      Launcher.run(arrayOf("rdserver", frontend.localPort.toString()))
      frontend.accept().close()
    }
    // the starter sets up its services and hosts on the event thread
    SwingUtilities.invokeAndWait {}
    assertInstanceOf(RdPopupFactory::class.java, ApplicationManager.getApplication().getService(JBPopupFactory::class.java))

    // The frontend adds a solution to the model the starter bound on its protocol.
    val protocol = (Logger.getFactory() as RdLoggerFactory).loggerModel.protocol as Protocol
    val model = protocol.bound["SolutionModel"] as SolutionModel
    val solutionDir = File(temp.toFile(), "MySolution").apply { mkdirs() }
    val solution = Solution(RdOpenSolution(RdExistingSolution(File(solutionDir, "MySolution.sln").path), false))
    // Adding a solution under key 1 is what the starter reacts to; the two empty waits below give
    // queued event-thread work two rounds to finish before the asserts.
    model.solutions[1] = solution
    SwingUtilities.invokeAndWait {}
    SwingUtilities.invokeAndWait {}

    val ideaProject = File(solutionDir, ".idea/.idea-backend")
    assertTrue(File(ideaProject, "MySolution.iml").isFile)
    assertTrue(File(ideaProject, ".idea/modules.xml").isFile)
    // Solutions are keyed by the absolute path of the backend project folder, and the very same
    // Solution object is kept.
    assertSame(solution, RdAppStarter.instance.solutions[ideaProject.absolutePath])
    assertEquals(true, solution.isLoading.valueOrNull)
    // opening the project runs the registered startup activity, which attaches the hosts and marks the solution loaded
    assertEquals(true, solution.isLoaded.valueOrNull)
    assertInstanceOf(RdHintManager::class.java, HintManager.getInstance())
  }

  @Test
  fun `a port that is no number stops the rdserver command`() {
    // The InvocationTargetException shows that run calls the command reflectively; its cause is
    // the NumberFormatException from parsing "port".
    val thrown = assertThrows(InvocationTargetException::class.java) { Launcher.run(arrayOf("rdserver", "port")) }
    assertInstanceOf(NumberFormatException::class.java, thrown.cause)
  }
}
