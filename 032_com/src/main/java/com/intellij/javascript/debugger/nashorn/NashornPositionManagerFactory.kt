/*
 * Maps Nashorn script classes in a JVM debug session (classes whose names start with
 * jdk.nashorn.internal.scripts.Script$) to JavaScript source files and back, so that breakpoints,
 * stack frames and conditions work in JS files. getVirtualFile turns a class's source name into a
 * file by trying module output, source roots, the project base dir, the run configuration's
 * working directory and then a local file lookup, in that order. createPrepareRequest stores each
 * matched class in a file-to-type map, and getAllClasses later reads it, so a class must be
 * prepared before its breakpoints resolve. Frame creation and condition evaluation share one
 * lazily built JdiSuspendContext, which is dropped on every resume or detach.
 */
package com.intellij.javascript.debugger.nashorn

import com.intellij.debugger.NoDataException
import com.intellij.debugger.PositionManager
import com.intellij.debugger.PositionManagerFactory
import com.intellij.debugger.SourcePosition
import com.intellij.debugger.engine.DebugProcess
import com.intellij.debugger.engine.DebugProcessImpl
import com.intellij.debugger.engine.DebugProcessListener
import com.intellij.debugger.engine.DebuggerManagerThreadImpl
import com.intellij.debugger.engine.PositionManagerEx
import com.intellij.debugger.engine.SuspendContext
import com.intellij.debugger.engine.evaluation.EvaluationContext
import com.intellij.debugger.jdi.StackFrameProxyImpl
import com.intellij.debugger.requests.ClassPrepareRequestor
import com.intellij.execution.CommonProgramRunConfigurationParameters
import com.intellij.javascript.debugger.JavaScriptDebuggerEvaluator
import com.intellij.lang.javascript.psi.JSFile
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.impl.scopes.ModuleWithDependenciesScope
import com.intellij.openapi.roots.CompilerModuleExtension
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.util.text.StringUtilRt
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.intellij.util.ThreeState
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XValueNode
import com.jetbrains.debugger.jdi.JavaDebuggerViewSupport
import com.jetbrains.debugger.jdi.JdiSuspendContext
import com.sun.jdi.AbsentInformationException
import com.sun.jdi.BooleanValue
import com.sun.jdi.Location
import com.sun.jdi.ReferenceType
import com.sun.jdi.request.ClassPrepareRequest
import gnu.trove.THashMap
import java.io.File
import javax.swing.Icon
import org.jetbrains.debugger.SourceInfo
import org.jetbrains.debugger.Variable
import org.jetbrains.debugger.VariableContext
import org.jetbrains.debugger.VariableView
import org.jetbrains.debugger.frame.CallFrameView
import org.jetbrains.debugger.values.ObjectValue
import org.jetbrains.debugger.values.Value
import org.jetbrains.debugger.values.ValueType
import org.jetbrains.io.LocalFileFinder

/**
 * Hands each debug process its own position manager, so the mapping and the cached suspend context
 * are never shared between processes.
 */
class NashornPositionManagerFactory : PositionManagerFactory() {
  override fun createPositionManager(process: DebugProcess): PositionManager? {
    return NashornPositionManager(process)
  }

  internal class NashornPositionManager internal constructor(private val debugProcess: DebugProcess) : PositionManagerEx() {
    /**
     * Filled only by the prepare requestor below, with one type per file; a later prepared class
     * for the same file replaces the earlier one.
     */
    private val mapping = THashMap<VirtualFile, ReferenceType>()
    /**
     * Cleared by the listener on resume and detach, so every new stop builds a fresh context
     * instead of reusing values from an old one.
     */
    private var suspendContext: JdiSuspendContext? = null

    init {
      debugProcess.addDebugProcessListener(object : DebugProcessListener {
        override fun processDetached(process: DebugProcess, closedByUser: Boolean) {
          suspendContext = null
        }

        override fun resumed(javaSuspendContext: SuspendContext) {
          suspendContext = null
        }
      })
    }

    /**
     * Returns null when the class has no usable source name; otherwise the first lookup that finds
     * a file wins.
     */
    private fun getVirtualFile(location: Location): VirtualFile? {
      val vmPath: String
      try {
        vmPath = getNormalizedVmPath(location.declaringType()) ?: return null
      }
      catch (ignored: AbsentInformationException) {
        return null
      }

      var file: VirtualFile? = null
      val searchScope = debugProcess.searchScope
      // Module-based lookups run only when the search scope belongs to a single module.
      if (searchScope is ModuleWithDependenciesScope) {
        val module = searchScope.module
        file = getSourceFileByOutput(vmPath, module, null)
        if (file == null) {
          file = ReadAction.compute<VirtualFile?, RuntimeException> { findFileByRelativePath(vmPath, ModuleRootManager.getInstance(module).sourceRoots) }
        }
      }

      if (file == null) {
        file = debugProcess.project.baseDir.findFileByRelativePath(vmPath)
      }

      // Used only when the run profile exposes a working directory; vmPath is then resolved
      // relative to it, refreshing the file system if needed.
      if (file == null) {
        (debugProcess as? DebugProcessImpl)?.xdebugProcess?.session?.runProfile.let { it as? CommonProgramRunConfigurationParameters }?.workingDirectory?.let { workingDirectory ->
          file = VfsUtil.findFileByIoFile(File(workingDirectory, vmPath), true)
        }
      }
      // Last resort: vmPath is treated as a path that can be found on its own.
      return file ?: LocalFileFinder.findFile(vmPath)
    }

    override fun createStackFrame(jdiFrame: StackFrameProxyImpl, debugProcess: DebugProcessImpl, location: Location): XStackFrame? {
      if (!isNashornScriptLocation(location)) {
        return null
      }

      val file = getVirtualFile(location)
      @Suppress("UNCHECKED_CAST")
      val sourceMapHandlerHolder = debugProcess.getUserData(NASHORN_SOURCE_MAP_HANDLER_KEY) as Lazy<NashornSourceMapHandler>?
      val sourceMapHandler = sourceMapHandlerHolder?.value
      val sourceInfo = sourceMapHandler?.getSourceInfo(file, location) ?: if (file == null) null else SourceInfo(file, location.lineNumber() - 1)
      return if (sourceInfo == null) null else CallFrameView(NashornCallFrame(getOrCreateSuspendManager(debugProcess).valueManager,
                                                                               jdiFrame,
                                                                               sourceInfo.line,
                                                                               sourceInfo.column),
                                                             DEBUGGER_VIEW_SUPPORT,
                                                             null,
                                                             sourceInfo)
    }

    /**
     * Reuses the cached context until the listener clears it, so all frames of one stop share a
     * value manager.
     */
    private fun getOrCreateSuspendManager(debugProcess: DebugProcessImpl): JdiSuspendContext {
      var suspendContext = this.suspendContext
      if (suspendContext == null) {
        suspendContext = JdiSuspendContext(debugProcess)
        this.suspendContext = suspendContext
      }
      return suspendContext
    }

    /**
     * A plain variable name is read directly: a boolean gives YES or NO, and any other value gives
     * UNSURE without evaluation. Otherwise the expression is evaluated, and only a BOOLEAN result
     * with the text "true" gives YES. Any exception is logged and yields UNSURE.
     */
    override fun evaluateCondition(context: EvaluationContext, frame: StackFrameProxyImpl, location: Location, expression: String): ThreeState {
      if (!isNashornScriptLocation(location)) {
        return ThreeState.UNSURE
      }

      DebuggerManagerThreadImpl.assertIsManagerThread()
      try {
        val visibleValue = frame.visibleValueByName(expression)
        if (visibleValue != null) {
          return if (visibleValue is BooleanValue) (if (visibleValue.booleanValue()) ThreeState.YES else ThreeState.NO) else ThreeState.UNSURE
        }

        val value = doEvaluate(expression, frame, getOrCreateSuspendManager(context.debugProcess as DebugProcessImpl).valueManager, context)
        return if (value.type === ValueType.BOOLEAN) (if ("true" == value.valueString) ThreeState.YES else ThreeState.NO) else ThreeState.UNSURE
      }
      catch (e: Exception) {
        LOG.warn(e)
        return ThreeState.UNSURE
      }
    }

    /**
     * Throwing NoDataException instead of returning null lets the debugger ask other position
     * managers; this happens for non-Nashorn locations and for files that can't be resolved to
     * PSI.
     */
    @Throws(NoDataException::class)
    override fun getSourcePosition(location: Location?): SourcePosition? {
      if (location == null || !isNashornScriptLocation(location)) {
        throw NoDataException.INSTANCE
      }

      val virtualFile = getVirtualFile(location)
      if (virtualFile != null) {
        val psiFile = PsiManager.getInstance(debugProcess.project).findFile(virtualFile)
        if (psiFile != null) {
          return SourcePosition.createFromLine(psiFile, location.lineNumber() - 1)
        }
      }
      throw NoDataException.INSTANCE
    }

    /**
     * Relies on mapping, so it fails with NoDataException until createPrepareRequest has seen the
     * matching class.
     */
    @Throws(NoDataException::class)
    override fun getAllClasses(classPosition: SourcePosition): List<ReferenceType> {
      checkJsFile(classPosition)
      return listOf(mapping.get(classPosition.file.virtualFile) ?: throw NoDataException.INSTANCE)
    }

    @Throws(NoDataException::class)
    override fun locationsOfLine(type: ReferenceType, position: SourcePosition): List<Location> {
      checkJsFile(position)
      try {
        return type.locationsOfLine("Java", null, position.line + 1)
      }
      catch (ignored: AbsentInformationException) {
        return emptyList()
      }
    }

    /**
     * True only when the module output lookup finds the file, optionally limited to one source
     * root.
     */
    private fun isInOutput(vmPath: String, sourceRootForFile: VirtualFile?): Boolean {
      val searchScope = debugProcess.searchScope
      if (searchScope is ModuleWithDependenciesScope) {
        val module = searchScope.module
        if (getSourceFileByOutput(vmPath, module, sourceRootForFile) != null) {
          return true
        }
      }
      return false
    }

    @Throws(NoDataException::class)
    override fun createPrepareRequest(requestor: ClassPrepareRequestor, position: SourcePosition): ClassPrepareRequest? {
      checkJsFile(position)
      return debugProcess.requestsManager.createClassPrepareRequest(object : ClassPrepareRequestor {
        override fun processClassPrepare(debuggerProcess: DebugProcess, referenceType: ReferenceType) {
          val vmPath: String
          try {
            vmPath = getNormalizedVmPath(referenceType) ?: return
          }
          catch (ignored: AbsentInformationException) {
            return
          }

          // Skips eval code and Nashorn's own internal scripts, which have no matching project
          // file.
          if (vmPath == "<eval>" || vmPath.startsWith("nashorn:")) {
            return
          }

          val positionFile = position.file.virtualFile
          // When the output lookup fails, the file path must end with vmPath, with case folding
          // only on case-insensitive file systems; for example /p/src/app.js matches src/app.js.
          if (!isInOutput(vmPath, ProjectFileIndex.SERVICE.getInstance(debuggerProcess.project).getSourceRootForFile(positionFile))) {
            val path = positionFile.path
            if (if (SystemInfo.isFileSystemCaseSensitive) !path.endsWith(vmPath) else !StringUtilRt.endsWithIgnoreCase(path, vmPath)) {
              return
            }
          }

          // Recorded before forwarding, so getAllClasses can already see the type when the caller
          // reacts.
          mapping.put(positionFile, referenceType)
          requestor.processClassPrepare(debuggerProcess, referenceType)
        }
      }, NASHORN_SCRIPT_NAME_PATTERN)
    }

    companion object {
      private val NASHORN_SCRIPT_FQN = "jdk.nashorn.internal.scripts.Script"
      private val NASHORN_SCRIPT_PREFIX = NASHORN_SCRIPT_FQN + "$"
      /**
       * Expands to jdk.nashorn.internal.scripts.Script$*, the pattern the class prepare request
       * uses.
       */
      private val NASHORN_SCRIPT_NAME_PATTERN = NASHORN_SCRIPT_PREFIX + "*"

      @Throws(NoDataException::class)
      private fun checkJsFile(position: SourcePosition) {
        if (!isNashornApplicable(position)) {
          throw NoDataException.INSTANCE
        }
      }

      /**
       * Roots are tried in array order, and the first root holding the path wins.
       */
      internal fun findFileByRelativePath(path: String, roots: Array<VirtualFile>): VirtualFile? {
        for (root in roots) {
          val file = root.findFileByRelativePath(path)
          if (file != null) {
            return file
          }
        }
        return null
      }

      /**
       * An empty source name gives null. Separators are turned into '/' and the path is made
       * canonical, so a\..\b.js becomes b.js.
       */
      @Throws(AbsentInformationException::class)
      private fun getNormalizedVmPath(referenceType: ReferenceType): String? {
        val sourceName = StringUtil.nullize(referenceType.sourceName()) ?: return null
        return FileUtil.toCanonicalPath(FileUtil.toSystemIndependentName(sourceName), '/')
      }

      /**
       * Matches on the declaring type's name prefix only, not on the source file.
       */
      private fun isNashornScriptLocation(location: Location): Boolean {
        return location.declaringType().name().startsWith(NASHORN_SCRIPT_PREFIX)
      }

      /**
       * Returns null when the module has no compiler extension; the lookup itself runs inside a
       * read action.
       */
      private fun getSourceFileByOutput(vmPath: String, module: Module, sourceRootForFile: VirtualFile?): VirtualFile? {
        val compilerModuleExtension = CompilerModuleExtension.getInstance(module)
        return if (compilerModuleExtension == null) null else ReadAction.compute<VirtualFile?, RuntimeException> { compute(compilerModuleExtension, vmPath, sourceRootForFile, module) }
      }

      // Maps a path inside the module output back to the matching file under the source roots
      internal fun compute(compilerModuleExtension: CompilerModuleExtension, vmPath: String, sourceRootForFile: VirtualFile?, module: Module): VirtualFile? {
        // Loaded lazily and at most once, and only when no specific source root is given.
        var sourceRoots: Array<VirtualFile>? = null
        for (outputRoot in compilerModuleExtension.getOutputRoots(true)) {
          val outputRootPath = outputRoot.path
          // Null when vmPath does not lie under this output root, and the loop then moves on to
          // the next root.
          val relativePath = FileUtilRt.getRelativePath(outputRootPath, vmPath, '/')
          if (relativePath != null) {
            if (sourceRootForFile != null) {
              // With a given source root only that root is checked; a miss moves on to the next
              // output root.
              return sourceRootForFile.findFileByRelativePath(relativePath) ?: continue
            }
            else if (sourceRoots == null) {
              sourceRoots = ModuleRootManager.getInstance(module).sourceRoots
            }

            // Returns the first source root containing the relative path; continue only skips to
            // the next source root, and a full miss falls through to the next output root.
            for (sourceRoot in sourceRoots!!) {
              return sourceRoot.findFileByRelativePath(relativePath) ?: continue
            }
          }
        }
        return null
      }
    }
  }

  companion object {
    internal val LOG = Logger.getInstance(NashornPositionManagerFactory::class.java)
    /**
     * Nashorn objects and arrays get presentation from VariableView, all other values use the Java
     * defaults, and frame evaluation goes through the JavaScript evaluator.
     */
    private val DEBUGGER_VIEW_SUPPORT = object : JavaDebuggerViewSupport() {
      override fun computeObjectPresentation(value: ObjectValue, variable: Variable, context: VariableContext, node: XValueNode, icon: Icon) {
        if (value is NashornObject) VariableView.setObjectPresentation((value as NashornObject?)!!, icon, node)
        else super.computeObjectPresentation(value, variable, context, node, icon)
      }

      override fun computeArrayPresentation(value: Value, variable: Variable, context: VariableContext, node: XValueNode, icon: Icon) {
        if (value is NashornArray) VariableView.setArrayPresentation(value, context, icon, node)
        else super.computeArrayPresentation(value, variable, context, node, icon)
      }

      override fun createFrameEvaluator(frameView: CallFrameView): XDebuggerEvaluator {
        return JavaScriptDebuggerEvaluator(frameView)
      }
    }

    /**
     * Only positions in JS PSI files count; checkJsFile turns any other position into
     * NoDataException.
     */
    fun isNashornApplicable(position: SourcePosition): Boolean {
      return position.file is JSFile
    }
  }
}
