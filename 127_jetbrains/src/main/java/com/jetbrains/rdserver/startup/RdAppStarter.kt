/*
 * Starts the IDE headless as the "rdserver" command and connects it as a socket client to the
 * Rider frontend port. The protocol is bound to the event dispatch thread scheduler. Once the
 * protocol exists, a block queued on that thread installs logger forwarding, protocol-backed
 * popup, dialog, message and progress services, and the solution model. Each solution the frontend
 * adds is turned into an IDEA project directory by generateIdeaProject, recorded in solutions and
 * opened. Startup failures before the queued block runs end the process with exit code 1.
 */
package com.jetbrains.rdserver.startup

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.ApplicationStarterEx
import com.intellij.openapi.command.CommandListener
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.ex.ProjectManagerEx
import com.intellij.openapi.ui.DialogWrapperPeerFactory
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.jetbrains.ide.model.RdExistingSolution
import com.jetbrains.ide.model.RdVirtualSolution
import com.jetbrains.ide.model.Solution
import com.jetbrains.ide.model.SolutionModel
import com.jetbrains.rdserver.ActionsHost
import com.jetbrains.rdserver.BackendTestHost
import com.jetbrains.rdserver.HighlighterRegistrationsHost
import com.jetbrains.rdserver.RdProgressManager
import com.jetbrains.rdserver.editors.RdCommandListener
import com.jetbrains.rdserver.registerServiceInstance
import com.jetbrains.rdserver.ui.NotificationsHost
import com.jetbrains.rdserver.ui.PopupsHost
import com.jetbrains.rdserver.ui.RdDialogWrapperPeerFactory
import com.jetbrains.rdserver.ui.RdMessagesService
import com.jetbrains.rdserver.ui.RdPopupFactory
import com.jetbrains.rider.framework.Identities
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.framework.Serializers
import com.jetbrains.rider.framework.SocketWire
import com.jetbrains.rider.util.CommonsLoggingLoggerFactory
import com.jetbrains.rider.util.ILoggerFactory
import com.jetbrains.rider.util.Statics
import com.jetbrains.rider.util.lifetime.Lifetime

import java.io.File

import org.apache.log4j.Level
import org.apache.log4j.LogManager

class RdAppStarter : ApplicationStarterEx() {
    companion object {
        val LOG = Logger.getInstance(RdAppStarter::class.java)

        /**
         * Looks up the single registered starter through the ApplicationStarter extension point.
         * It fails if this class is not registered.
         */
        val instance get() = ApplicationStarter.EP_NAME.findExtensionOrFail(RdAppStarter::class.java)
    }

    /**
     * Maps the opened IDEA project path, as returned by generateIdeaProject, to the frontend's
     * solution.
     */
    val solutions = mutableMapOf<String, Solution>()

    override fun getCommandName(): String = "rdserver"

    override fun premain(args: Array<out String>?) {
    }

    override fun isHeadless(): Boolean = true

    /**
     * args[0] is the command name, so a port given on the command line arrives as args[1]. With
     * any other argument count, the environment variable is used.
     */
    override fun main(args: Array<String>) {
    val rdServerPort: String
    if (args.size == 2) {
        rdServerPort = args[1]
    } else {
        if (System.getenv().containsKey("RIDER_SERVER_PORT")) {
            rdServerPort = System.getenv("RIDER_SERVER_PORT")!!
        } else {
            println("Usage: idea.sh rdserver <port> (or set 'RIDER_SERVER_PORT' environment variable)")
            System.exit(1)
            // Needed so the compiler sees rdServerPort definitely assigned, since System.exit is
            // not typed as non-returning.
            return
        }
    }

    // This conversion runs outside the try below, so a non-numeric port is not handled by that
    // catch.
    val riderServerPort = rdServerPort.toInt()

    try {
      // Routes the protocol library's own logging through commons logging, with the protocol
      // loggers set to TRACE.
      Statics<ILoggerFactory>().push(CommonsLoggingLoggerFactory)
      val loggerProtocol = LogManager.getLogger("protocol")
      loggerProtocol.level = Level.TRACE
      val loggerProtocolInit = LogManager.getLogger("protocol.INIT")
      loggerProtocolInit.level = Level.TRACE

      LOG.info("RdServer connecting to Rider on port $riderServerPort")
      // Both the wire and the protocol deliver on the event dispatch thread through EdtScheduler.
      val wireServer = SocketWire.Client(Lifetime.Eternal, EdtScheduler, riderServerPort)
      val protocol = Protocol(Serializers(), Identities(), EdtScheduler, wireServer)

      // Everything in this block runs later on the event dispatch thread. main continues to the
      // "connected" log line before it runs, and exceptions thrown here are not caught by the
      // catch below.
      EdtScheduler.queue {
          // Replaces the IDE logger factory so loggers obtained from it afterwards also forward
          // entries over this protocol.
          RdLoggerFactory.install(protocol)

          ActionsHost(protocol)

          val popupsHost = PopupsHost.getInstance()
          popupsHost.attach(protocol)

          BackendTestHost(protocol).attach()

          val app = ApplicationManager.getApplication()

          // Popups and dialogs are swapped for protocol-backed implementations through service
          // registration.
          registerServiceInstance(app, JBPopupFactory::class.java, RdPopupFactory(popupsHost.popupInteractionModel))

          registerServiceInstance(app, DialogWrapperPeerFactory::class.java, RdDialogWrapperPeerFactory(protocol))
          HighlighterRegistrationsHost(Lifetime.Eternal, protocol)

          app.messageBus.connect().subscribe(CommandListener.TOPIC, RdCommandListener())

          val notificationsHost = NotificationsHost(protocol).apply { attach() }
          registerServiceInstance(app, MessagesService::class.java, RdMessagesService(notificationsHost))
          // One notifications host, attached first, backs both message dialogs and progress.
          registerServiceInstance(app, ProgressManager::class.java, RdProgressManager(notificationsHost))

          SolutionModel.create(Lifetime.Eternal, protocol).apply {
              LOG.info("Attached solution model to protocol")
              // Changes without a new value are ignored.
              solutions.advise(Lifetime.Eternal) { newSolution ->
                  newSolution.newValueOpt?.let { solution ->
                      val solutionFilePath = solution.solutionOpenStrategy.description
                      // An existing solution is given by its file, so the project is generated in
                      // that file's parent directory. For example, App/App.sln uses App. A virtual
                      // solution gives the folder directly. Any other strategy skips the change.
                      val ideaProjectPath = when (solutionFilePath) {
                          is RdExistingSolution -> // The full path to the solution file
                              generateIdeaProject(File(solutionFilePath.solutionFilePath).parent, false)
                          is RdVirtualSolution -> // The full path to the solution folder (containing the .idea project)
                              generateIdeaProject(solutionFilePath.solutionDirectory, true)
                          else -> return@advise
                      }
                      LOG.info("Generated IDEA project in $ideaProjectPath")
                      this@RdAppStarter.solutions[ideaProjectPath] = solution
                      // Loading is flagged before the open starts; a failure is logged and
                      // this flag is reset.
                      solution.isLoading.set(true)
                      LOG.info("Opening IDEA project")
                      try {
                          ProjectManagerEx.getInstanceEx().loadAndOpenProject(ideaProjectPath)
                      } catch (e: Exception) {
                          LOG.error("Project open failed", e)
                          solution.isLoading.set(false)
                      }
                  }
              }
          }
      }

        LOG.info("RdServer connected to Rider on port $riderServerPort")
    } catch (e: Exception) {
      // Any failure while creating the wire or protocol, or while queuing, stops the process with
      // exit code 1.
      LOG.error("rdserver startup failed", e)
      println("rdserver startup failed")
      e.printStackTrace()
      System.exit(1)
    }
    }
}
