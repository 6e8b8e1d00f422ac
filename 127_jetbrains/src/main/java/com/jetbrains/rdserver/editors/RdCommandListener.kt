/*
 * Mirrors the platform's command lifecycle into the solution's command processor: currentCommand
 * holds a descriptor while a command runs and is reset to null whenever any command finishes.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.command.CommandEvent
import com.intellij.openapi.command.CommandListener
import com.jetbrains.ide.model.CommandDescriptor
import com.jetbrains.ide.model.RdCommandProcessor
import com.jetbrains.rdserver.startup.solution

class RdCommandListener : CommandListener {
    override fun commandStarted(event: CommandEvent) {
        val commandProcessor: RdCommandProcessor = event.findCommandProcessor()
        // A null command name is sent as an empty string, and both flags are always false.
        commandProcessor.currentCommand.set(CommandDescriptor(event.commandName ?: "", false, false))
    }

    override fun commandFinished(event: CommandEvent) {
        val commandProcessor: RdCommandProcessor = event.findCommandProcessor()
        commandProcessor.currentCommand.set(null)
    }

    private fun CommandEvent.findCommandProcessor(): RdCommandProcessor {
        val solution = project.solution
        return solution.editors.commandProcessor
    }
}
