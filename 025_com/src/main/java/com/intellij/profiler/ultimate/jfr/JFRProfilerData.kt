/*
 * Turns parsed flight recorder events into profiler data that a dump view displays. Builder keeps
 * one type builder per event group, created when a group first gets a data structure, and feeds it
 * that group's events. create then builds sampling event types from the non-empty sampling
 * builders. For Windows async dumps it first splits native frames into named ones and
 * "dll+0xoffset" ones, and may resolve the latter per library into a map from each original frame
 * to a replacement frame. That map, along with a flag for hiding native stacks, is passed to every
 * builder's create.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.intellij.profiler.api.ProfilerData
import com.intellij.profiler.async.windows.WindowsSymbolsResolver
import com.intellij.profiler.ultimate.async.extractor.AsyncProfilerExtractor
import com.intellij.profiler.ultimate.jfr.events.JfrEvent
import com.intellij.profiler.ultimate.jfr.events.JfrEventGroup
import com.intellij.profiler.ultimate.jfr.events.JfrEventTypeBuilder
import com.intellij.profiler.ultimate.jfr.events.JfrSamplingEventType
import com.intellij.profiler.ultimate.jfr.events.JfrSamplingEventTypeBuilder
import com.intellij.profiler.ultimate.jfr.jmc.StreamModel
import com.intellij.profiler.ultimate.jfr.ui.createJFRDumpView
import java.io.File
import java.util.EnumMap
import javax.swing.JComponent
import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.common.IMCMethod
import org.openjdk.jmc.flightrecorder.parser.ValueField

/**
 * Maps an original frame to the frame shown in its place; a frame that could not be resolved maps
 * to itself.
 */
private typealias ResolvedNativeSymbolsMap = HashMap<IMCFrame, IMCFrame>

class JFRProfilerData(
  internal val allEvents: StreamModel,
  internal val samplingEventTypes: List<JfrSamplingEventType>
) : ProfilerData {
  companion object {
    private val LOG = Logger.getInstance(JFRProfilerData::class.java)
    private const val WINDOWS_SYMBOLS = "srv*c:\\JBRSymbols*https://msdl.microsoft.com/download/symbols"
    private const val JBR_SYMBOLS = "srv*C:\\JBRSymbols*https://resources.jetbrains.com/pdb"
    /**
     * Joins the two symbol server paths with ';' into the one path string handed to the resolver.
     */
    private const val NT_LIBRARY_PATH = "$WINDOWS_SYMBOLS;$JBR_SYMBOLS"

    private data class UnresolvedNativeFrame(val dll: String, val offset: String)
    /**
     * Synthetic native frame that stands in for a "dll+0xoffset" frame once a function name is
     * found; it has no line number or bytecode index.
     */
    private class ResolvedNativeIMCFrame(dll: String, functionName: String) : IMCFrame {
      private val method = ResolvedNativeIMCMethod(dll, functionName)

      override fun getFrameLineNumber(): Nothing? = null
      override fun getBCI(): Nothing? = null
      override fun getMethod(): ResolvedNativeIMCMethod = method
      override fun getType(): IMCFrame.Type = IMCFrame.Type.NATIVE
    }
    private class ResolvedNativeIMCMethod(val dll: String, val functionName: String) : IMCMethod {
      override fun getType(): Nothing? = null
      override fun getMethodName(): String = functionName
      override fun getFormalDescriptor(): Nothing? = null
      override fun getModifier(): Nothing? = null
      override fun isNative(): Boolean = true
      override fun isHidden(): Boolean = false
    }
  }

  // Empty only when the stream model holds no items and no sampling event type was built.
  override val isEmpty: Boolean = !allEvents.items.hasItems() && samplingEventTypes.isEmpty()

  override fun doCreateTopLevelComponent(project: Project, parent: Disposable): JComponent =
    createJFRDumpView(project, parent, allEvents, samplingEventTypes)

  class Builder(private val project: Project?) {
    // EnumMap keyed by group, so each group has at most one builder.
    private val registeredBuilders = EnumMap<JfrEventGroup, JfrEventTypeBuilder<*>>(JfrEventGroup::class.java)

    // A null data structure is ignored, so no builder is created for that group. This call must
    // come before addEvent for a group, because addEvent only reaches builders that already exist.
    fun setDataStructure(event: JfrEvent, dataStructure: List<ValueField>?) {
      val group = event.group
      if (dataStructure != null) {
        registeredBuilders
          .computeIfAbsent(group) { group.createBuilder(project) }
          .setDataStructure(event, dataStructure)
      }
    }

    fun addEvent(event: JfrEvent, values: Array<Any?>) {
      // Events whose group has no builder are silently dropped.
      registeredBuilders[event.group]?.addEvent(event, values)
    }

    fun create(
      model: StreamModel, progressTracker: MultipleStepsProgressTracker,
      isWinAsyncDump: Boolean = false,
      isJetBrainsRuntime: Boolean
    ): ProfilerData {
      // Only sampling builders with at least one entry are built; other registered builders take
      // no part in the result.
      val nonEmptyTreeBuilders = registeredBuilders.values.filterIsInstance<JfrSamplingEventTypeBuilder>().filter { it.size > 0 }
      var ignoreNativeStacks = false
      var maybeResolvedNativeFrames = ResolvedNativeSymbolsMap()

      if (isWinAsyncDump) {
        val (resolvedNativeFrames, unresolvedNativeFrames) = GroupedNativeFrames.build(nonEmptyTreeBuilders)

        val totalUnresolvedFrames = unresolvedNativeFrames.values.sumOf { it.size }

        // Native stacks are hidden when named native frames are fewer than unresolved ones, for
        // example 3 named against 5 unresolved frames across all libraries.
        if (resolvedNativeFrames.size < totalUnresolvedFrames) {
          ignoreNativeStacks = true
        }
        // On Windows with unresolved frames, resolution runs for a JetBrains runtime or when the
        // registry flag is set. In that case native stacks are shown again, whatever the count
        // check decided.
        if (SystemInfo.isWindows && totalUnresolvedFrames > 0 &&
            (isJetBrainsRuntime || Registry.`is`("com.intellij.profiler.win.async.resolve.native.symbols", false))) {
          ignoreNativeStacks = false
          maybeResolvedNativeFrames = doResolveNativeFrames(unresolvedNativeFrames, progressTracker)
        }
        // This registry flag shows native stacks even when no resolution ran.
        if (Registry.`is`("com.intellij.profiler.win.async.show.native.stacks", false)) {
          ignoreNativeStacks = false
        }
      }

      // Progress for this step is the total entry count of the builders being built.
      progressTracker.switchToStep("BuildingModeStep", nonEmptyTreeBuilders.sumOf { it.size.toLong() })
      val eventTypes = nonEmptyTreeBuilders.map { it.create(model, progressTracker, maybeResolvedNativeFrames, ignoreNativeStacks) }

      return JFRProfilerData(model, eventTypes)
    }

    private fun doResolveNativeFrames(
      unresolvedNativeFrames: Map<String, List<Pair<IMCFrame, UnresolvedNativeFrame>>>,
      progressTracker: MultipleStepsProgressTracker
    ): ResolvedNativeSymbolsMap {
      // One progress unit per library, and a cancelled task stops before the next library is
      // handled.
      progressTracker.switchToStep("ResolvingNativeSymbolsStep", unresolvedNativeFrames.size.toLong())
      val maybeResolvedNativeFrames: ResolvedNativeSymbolsMap = HashMap()
      val resolver = NativeSymbolsResolver()
      for ((dllPath, dllFrames) in unresolvedNativeFrames) {
        progressTracker.addProgress(1)
        progressTracker.checkCanceled()

        // Frames of a library missing on disk get no entry in the map.
        if (!File(dllPath).exists()) {
          LOG.debug("Can't resolve '$dllPath': file not found")
          continue
        }

        maybeResolvedNativeFrames.putAll(resolver.doResolveNativeDll(dllPath, dllFrames))
      }
      return maybeResolvedNativeFrames
    }

    private data class GroupedNativeFrames(
      val resolved: Set<IMCFrame>,
      val unresolved: Map<String, List<Pair<IMCFrame, UnresolvedNativeFrame>>>
    ) {
      companion object {
        fun build(treeBuilders: List<JfrSamplingEventTypeBuilder>): GroupedNativeFrames {
          // Frames are gathered into a set, so a frame shared by several builders is classified
          // once.
          val allFrames = treeBuilders.flatMapTo(HashSet()) { it.allFrames }

          val resolved = HashSet<IMCFrame>()
          val unresolved = HashMap<String, ArrayList<Pair<IMCFrame, UnresolvedNativeFrame>>>()
          for (frame in allFrames) {
            // Only NATIVE and CPP frames are classified; all other frame kinds go into neither
            // group.
            if (frame.type != IMCFrame.Type.NATIVE && frame.type != IMCFrame.Type.CPP) {
              continue
            }
            val method = frame.method!!
            val methodName = method.methodName

            // A name such as "lib.dll+0x1a2b" splits into the library "lib.dll" and offset "1a2b".
            // Names with no "+0x", or with more than one, count as already resolved.
            val parts = methodName.split("+0x")
            if (parts.size == 2) {
              val unresolvedNativeFrame = UnresolvedNativeFrame(parts[0], parts[1])
              unresolved
                .getOrPut(unresolvedNativeFrame.dll) { ArrayList() }
                .add(frame to unresolvedNativeFrame)
            }
            else {
              resolved.add(frame)
            }
          }
          return GroupedNativeFrames(resolved, unresolved)
        }
      }
    }

    private class NativeSymbolsResolver {
      private val libDiaPath = AsyncProfilerExtractor.getLibDiaPath()
      private val libSymsrvPath = AsyncProfilerExtractor.getLibSymsrvPath()
      private val libJniSymbolsResolver = AsyncProfilerExtractor.getLibJniSymbolsResolver()

      fun doResolveNativeDll(targetDll: String, frames: List<Pair<IMCFrame, UnresolvedNativeFrame>>): Map<IMCFrame, IMCFrame> {
        // The offset lost its "0x" in the split, so it is added back for the request, keeping the
        // same order as frames.
        val request = ArrayList(frames.map { "0x${it.second.offset}"})
        try {
          val result = WindowsSymbolsResolver.getInstance(libJniSymbolsResolver).resolve(
            libDiaPath, libSymsrvPath, NT_LIBRARY_PATH, targetDll, request)!!

          // A reported error maps every frame of this library to itself.
          if (result.errorMessage != null) {
            LOG.debug(formatLogMessage(targetDll, "Finished with error: " + result.errorMessage, result))
            return frames.associate { it.first to it.first }
          }

          val resolvedSymbols = result.resolvedSymbols
          val resolvedFrames = ResolvedNativeSymbolsMap()
          // zip pairs symbols with frames by position and stops at the shorter list, so frames
          // beyond the returned symbols get no entry.
          for ((functionName, unresolvedFrame) in resolvedSymbols.zip(frames)) {
            val pair = if (functionName == targetDll) {
              // function not found
              unresolvedFrame.first to unresolvedFrame.first
            }
            else {
              unresolvedFrame.first to ResolvedNativeIMCFrame(targetDll, functionName)
            }
            resolvedFrames[pair.first] = pair.second
          }

          LOG.debug(formatLogMessage(targetDll, "Successfully resolved ${resolvedFrames.size} frames", result))
          return resolvedFrames
        }
        catch (e: Exception) {
          // Any exception is logged as an error and the frames stay unresolved, so one failing
          // library does not stop the others.
          LOG.error("Resolve for '$targetDll'", e)
          return frames.associate { it.first to it.first }
        }
      }

      /**
       * Builds a debug message from the outcome and the native library's log, printing "<empty>"
       * when that log is null or empty.
       */
      private fun formatLogMessage(targetDll: String, message: String, result: WindowsSymbolsResolver.ResolveResult): String {
        return buildString {
          append("Resolve for '$targetDll': $message").append('\n')
          append("Native library log:")
          if (result.resolveLog.isNullOrEmpty()) {
            append(" <empty>").append('\n')
          }
          else {
            append("\n" + result.resolveLog.trimEnd()).append('\n')
          }
        }
      }
    }
  }
}
