/*
 * Holds one parsed JFR recording, the raw stream model plus one JfrEvents per event group, and
 * builds the dump view from it. Builder gathers per-group builders in registeredBuilders:
 * setDataStructure creates a group's builder, and addEvent feeds it. So a group's structure must
 * be registered before its events arrive. create() then turns every group that has events into a
 * JfrEvents. For Windows async dumps it first sorts native frames named "dll+0xoffset" and may map
 * them to function names with a DbgHelp-based resolver.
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
import com.intellij.profiler.ultimate.jfr.events.JfrEventTypesBuilder
import com.intellij.profiler.ultimate.jfr.events.JfrEvents
import com.intellij.profiler.ultimate.jfr.events.JfrSamplingEvents
import com.intellij.profiler.ultimate.jfr.jmc.StreamModel
import com.intellij.profiler.ultimate.jfr.ui.createJFRDumpView
import org.openjdk.jmc.common.IMCFrame
import org.openjdk.jmc.common.IMCFrame.Type
import org.openjdk.jmc.common.IMCMethod
import org.openjdk.jmc.common.IMCStackTrace
import org.openjdk.jmc.flightrecorder.parser.ValueField
import java.util.EnumMap
import java.util.HashMap
import java.util.HashSet
import javax.swing.JComponent

class JFRProfilerData internal constructor(
  internal val allEvents: StreamModel,
  val parsedEvents: List<JfrEvents>,
  val startTimeMs: Long
) : ProfilerData {

  /**
   * Computed once at construction; true only when the stream model has no items and no group was
   * parsed.
   */
  private val isEmpty = !allEvents.items.hasItems() && parsedEvents.isEmpty()
  override fun isEmpty(): Boolean = isEmpty
  override fun doCreateTopLevelComponent(project: Project, parent: Disposable): JComponent {
    return createJFRDumpView(project, parent, allEvents, parsedEvents)
  }

  /**
   * Sets rawStacks to null on each sampling event of every parsed group; the other parsed data
   * stays in place.
   */
  override fun clearLineData() {
    parsedEvents.forEach { parsedEvent ->
      parsedEvent.samplingEvents.forEach {
        it.rawStacks = null
      }
    }
  }

  class Builder(private val project: Project?) {
    /**
     * Holds at most one builder per event group, created lazily; EnumMap iterates in enum
     * declaration order, which fixes the order of the resulting JfrEvents.
     */
    private val registeredBuilders = EnumMap<JfrEventGroup, JfrEventTypesBuilder>(JfrEventGroup::class.java)

    /**
     * A null structure is ignored and creates no builder; otherwise the group's builder is created
     * on the first structure seen for that group.
     */
    fun setDataStructure(event: JfrEvent, dataStructure: List<ValueField>?) {
      if (dataStructure == null) return
      registeredBuilders.computeIfAbsent(event.group) {
        event.group.createBuilder(project)
      }.setDataStructure(event, dataStructure)
    }

    /**
     * Events of a group that never received a data structure are dropped without notice.
     */
    fun addEvent(event: JfrEvent, values: Array<Any?>) {
      registeredBuilders[event.group]?.addEvent(event, values)
    }

    internal fun create(
      model: StreamModel,
      progressTracker: MultipleStepsProgressTracker,
      contentsDescriptor: JfrContentsDescriptor,
    ): ProfilerData {
      // Positional destructuring, so the variable order must follow the component order of
      // JfrContentsDescriptor.
      val (areNativeStacksDevalued, isWinAsyncDump, isJetBrainsRuntime, wallClockIntervalMs, hasFakeNativeEvents, startTimeMs, unresolvedDlls) = contentsDescriptor

      // Groups without events produce no JfrEvents at all.
      val nonEmptyTreeBuilders = registeredBuilders.values.filter { it.size > 0 }

      var ignoreNativeStacks = areNativeStacksDevalued
      var maybeResolvedNativeFrames: HashMap<IMCFrame, IMCFrame> = HashMap()

      if (isWinAsyncDump) {
        val (resolvedNativeFrames, unresolvedNativeFrames) = GroupedNativeFrames.build(nonEmptyTreeBuilders)

        val totalUnresolvedFrames = unresolvedNativeFrames.values.sumOf { it.size }

        // Compares distinct resolved native frames with the count of unresolved entries; for
        // example 3 resolved against 10 unresolved gives true, so native stacks are hidden unless
        // symbol resolution runs below.
        val needToResolveNativeFrames = resolvedNativeFrames.size < totalUnresolvedFrames

        if (needToResolveNativeFrames) {
          ignoreNativeStacks = true
        }

        val enableNativeFramesSymbolsResolving = Registry.get("com.intellij.profiler.win.async.resolve.native.symbols")

        // Resolution runs only when native stacks are not devalued, the host is Windows,
        // unresolved frames and DLL info exist, and the registry option is "Always" or, for
        // JetBrains Runtime, "JBR".
        if (!areNativeStacksDevalued && SystemInfo.isWindows
            && totalUnresolvedFrames > 0
            && unresolvedDlls.isNotEmpty()
            && (enableNativeFramesSymbolsResolving.isOptionEnabled("Always")
                || isJetBrainsRuntime && enableNativeFramesSymbolsResolving.isOptionEnabled("JBR"))
        ) {
          // Matches each DllDebugInfo to its frames through dllPath, the same key
          // GroupedNativeFrames used; DLLs with no frames are dropped, which makes the !! safe.
          val dllToFrames = unresolvedDlls.associateWith { unresolvedNativeFrames[it.dllPath] }
            .filterValues { !it.isNullOrEmpty() }
            .mapValues { (_, v) -> v!! }
          maybeResolvedNativeFrames = doResolveNativeFrames(dllToFrames, progressTracker)

          ignoreNativeStacks = false
        }
        // This registry flag overrides the decisions above and restores the descriptor's value,
        // even after symbols were resolved.
        if (Registry.`is`("com.intellij.profiler.win.async.show.native.stacks", false)) {
          ignoreNativeStacks = areNativeStacksDevalued
        }
      }

      // Progress for this step is measured in events, the sum of the builder sizes.
      progressTracker.switchToStep("BuildingModeStep", nonEmptyTreeBuilders.sumOf { it.size })

      val context = JfrEventTypesBuilder.Context(
        maybeResolvedNativeFrames,
        ignoreNativeStacks,
        wallClockIntervalMs?.toDouble(),
        hasFakeNativeEvents
      )

      val eventTypes = nonEmptyTreeBuilders.map { it.create(progressTracker, context) }

      return JFRProfilerData(model, eventTypes, startTimeMs)
    }

    private data class GroupedNativeFrames(
      val resolved: Set<IMCFrame>,
      val unresolved: Map<String, List<Pair<IMCFrame, UnresolvedNativeFrame>>>
    ) {
      companion object {
        /**
         * Frames are deduplicated across builders by the HashSet. A NATIVE or CPP frame is
         * unresolved only if its method name splits on "+0x" into exactly two parts:
         * "foo.dll+0x1a2b" gives dll "foo.dll" and offset "1a2b". A name with no "+0x", or with it
         * twice, counts as resolved. Non-native frames are in neither set.
         */
        fun build(treeBuilders: List<JfrEventTypesBuilder>): GroupedNativeFrames {
          val allFrames = treeBuilders.flatMapTo(HashSet()) { it.allFrames }
          val resolvedNativeFrames = HashSet<IMCFrame>()
          val unresolvedNativeFrames = HashMap<String, MutableList<Pair<IMCFrame, UnresolvedNativeFrame>>>()

          for (frame in allFrames) {
            if (frame.type == Type.NATIVE || frame.type == Type.CPP) {
              // The continue inside run works because run is inline, so it moves on to the next
              // frame of the for loop.
              val (dll, offset) = frame.method.methodName.split("+0x").takeIf { it.size == 2 }?.let { (d, o) ->
                UnresolvedNativeFrame(d, o)
              }
                                  ?: run {
                                    resolvedNativeFrames.add(frame)
                                    continue
                                  }

              unresolvedNativeFrames
                .getOrPut(dll) { ArrayList() }
                .add(frame to UnresolvedNativeFrame(dll, offset))
            }
          }

          return GroupedNativeFrames(resolvedNativeFrames, unresolvedNativeFrames)
        }
      }
    }

    /**
     * Reports one progress unit per DLL and checks for cancellation before each DLL; the per-DLL
     * maps are merged into one.
     */
    private fun doResolveNativeFrames(
      unresolvedNativeFrames: Map<DllDebugInfo, List<Pair<IMCFrame, UnresolvedNativeFrame>>>,
      progressTracker: MultipleStepsProgressTracker
    ): HashMap<IMCFrame, IMCFrame> {
      progressTracker.switchToStep("ResolvingNativeSymbolsStep", unresolvedNativeFrames.size.toLong())
      val maybeResolvedNativeFrames = HashMap<IMCFrame, IMCFrame>()

      val resolver = NativeSymbolsResolver()

      for ((dllInfo, dllFrames) in unresolvedNativeFrames) {
        progressTracker.addProgress(1)
        progressTracker.checkCanceled()

        val framesResolveResult = resolver.doResolveNativeDll(dllInfo, dllFrames)
        maybeResolvedNativeFrames.putAll(framesResolveResult)
      }

      return maybeResolvedNativeFrames

    }

    private class NativeSymbolsResolver {
      /**
       * Both library paths are looked up once per resolver and reused for every DLL.
       */
      private val libDbghelpPath = AsyncProfilerExtractor.getLibDbghelpPath()
      private val libJniSymbolsResolver = AsyncProfilerExtractor.getLibJniSymbolsResolver()

      fun doResolveNativeDll(
        dllDebugInfo: DllDebugInfo,
        frames: List<Pair<IMCFrame, UnresolvedNativeFrame>>
      ): Map<IMCFrame, IMCFrame> {
        // The "0x" removed by the split is added back; the list order matches frames so results
        // can be zipped back by position.
        val offsets = ArrayList(frames.map { "0x${it.second.offset}" })
        val targetDll = dllDebugInfo.dllPath

        try {
          val result = WindowsSymbolsResolver.getInstance(libJniSymbolsResolver)
            .resolve(libDbghelpPath, NT_LIBRARY_PATH, targetDll, offsets)

          if (LOG.isDebugEnabled && result.resolveLog != null) {
            LOG.debug("DbgHelp log: ${result.resolveLog}")
          }

          // On a reported error, each frame maps to itself, so stacks keep their original frames.
          if (result.errorMessage != null) {
            LOG.debug(formatLogMessage(targetDll, "Finished with error: ${result.errorMessage}", result))
            // just return original frames
            return frames.associate { it.first to it.first }
          }

          val resolvedSymbols = result.resolvedSymbols
          val resolvedFrames = HashMap<IMCFrame, IMCFrame>()
          // zip stops at the shorter list; a symbol equal to the DLL path means no name was found,
          // so the original frame is kept, otherwise a synthetic frame carries the function name.
          for ((sym, frameRecord) in resolvedSymbols.zip(frames)) {
            val frame = if (sym == targetDll) frameRecord.first else ResolvedNativeIMCFrame(targetDll, sym)
            resolvedFrames[frameRecord.first] = frame
          }

          LOG.debug(formatLogMessage(targetDll, "Successfully resolved ${resolvedFrames.size} frames", result))

          return resolvedFrames
        }
        catch (e: Exception) {
          LOG.error("Resolve for '$targetDll'", e)
          return frames.associate { it.first to it.first }
        }
      }

      /**
       * Builds a header line, then the native library log trimmed at the end, or " <empty>" when
       * the log is null or empty.
       */
      private fun formatLogMessage(targetDll: String, message: String, result: WindowsSymbolsResolver.ResolveResult): String {
        return StringBuilder().apply {
          append("Resolve for '$targetDll'").append(": ").append(message).append('\n')
          append("Native library log:").run {
            if (result.resolveLog.isNullOrEmpty()) {
              append(" <empty>").append('\n')
            }
            else {
              append("\n${result.resolveLog.trimEnd()}").append('\n')
            }
          }
        }.toString()
      }
    }
  }

  companion object {
    private val LOG = Logger.getInstance(JFRProfilerData::class.java)

    private const val WINDOWS_SYMBOLS = "srv*c:\\JBRSymbols*https://msdl.microsoft.com/download/symbols"
    private const val JBR_SYMBOLS = "srv*C:\\JBRSymbols*https://resources.jetbrains.com/pdb"

    /**
     * Two symbol server entries joined with ';', passed to the resolver as its symbol search path.
     */
    private const val NT_LIBRARY_PATH = "$WINDOWS_SYMBOLS;$JBR_SYMBOLS"

    /**
     * The offset holds the hex digits without the "0x" prefix.
     */
    private data class UnresolvedNativeFrame(val dll: String, val offset: String)

    /**
     * Synthetic native frame for a resolved symbol; line number and BCI are null.
     */
    private class ResolvedNativeIMCFrame(dll: String, functionName: String) : IMCFrame {
      private val method = ResolvedNativeIMCMethod(dll, functionName)

      override fun getFrameLineNumber(): Nothing? = null
      override fun getBCI(): Nothing? = null
      override fun getMethod(): ResolvedNativeIMCMethod = method
      override fun getType(): Type = Type.NATIVE
    }

    /**
     * Only the method name and the native flag carry data; type, descriptor and modifier are null,
     * and the dll value is stored but not returned by any IMCMethod member.
     */
    private class ResolvedNativeIMCMethod(val dll: String, val functionName: String) : IMCMethod {

      override fun getType(): Nothing? = null

      override fun getMethodName(): String = functionName

      override fun getFormalDescriptor(): Nothing? = null

      override fun getModifier(): Nothing? = null

      override fun isNative(): Boolean = true

      override fun isHidden(): Boolean = false

    }
  }
}
