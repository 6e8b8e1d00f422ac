/*
 * Finds a class's source debug extension (SMAP). It locates the class in project scope through PSI
 * under a read action, takes the compiled output roots of its module, reads the .class bytes and
 * lets ASM report the debug string. The result is returned only when it is valid and has a Kotlin
 * stratum. Results are memoized per class name in a plain HashMap.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.OrderEnumerator
import com.intellij.openapi.roots.ProjectFileIndex
import com.intellij.openapi.util.io.FileUtil
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.PathUtil
import com.jetbrains.jdi.SDE
import java.io.File
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.Opcodes

/**
 * Utility class for extracting SDE from classes.
 */
internal class SDEStorage(private val project: Project?) {

  private val cache = HashMap<String, SDE?>()

  internal fun getSMAP(className: String): SDE? {
    // getOrPut treats a stored null as absent, so a class without a usable SMAP is searched again
    // on every call.
    return cache.getOrPut(className) { extractSMAP(className) }
  }

  private fun extractSMAP(className: String): SDE? {
    try {
      val roots = runReadAction {
        val pc: PsiClass = JavaPsiFacade.getInstance(project ?: return@runReadAction null).findClass(className,
                                                                                                     GlobalSearchScope.projectScope(
                                                                                                       project)) ?: return@runReadAction null
        val file = pc.originalElement?.containingFile?.virtualFile ?: return@runReadAction null
        val index = ProjectFileIndex.getInstance(project)
        val module = index.getModuleForFile(file) ?: return@runReadAction null
        // Only the module's own output roots are searched, with no SDK, libraries or dependent
        // modules, so a class compiled elsewhere yields null.
        OrderEnumerator.orderEntries(module).withoutSdk().withoutLibraries().withoutDepModules().classes().roots
      } ?: return null

      var bytes: ByteArray? = null
      // For example, "a.b.C" becomes "a/b/C.class", using the system's separator.
      val relativePath = PathUtil.toSystemDependentName(className.replace('.', '/') + ".class")
      // The first root that contains the file wins, and the rest are skipped.
      for (root in roots) {
        val classFile = File(root.path, relativePath)
        if (classFile.exists()) {
          bytes = FileUtil.loadFileBytes(classFile)
          break
        }
      }
      if (bytes == null) return null

      var sde: String? = null
      val visitor = object : ClassVisitor(Opcodes.ASM9) {
        override fun visitSource(source: String?, debug: String?) {
          sde = debug
        }
      }
      // Code and frames are skipped because only visitSource, which carries the debug string, is
      // needed.
      ClassReader(bytes).accept(visitor, ClassReader.SKIP_CODE or ClassReader.SKIP_FRAMES)
      val debugInfo = sde ?: return null
      val smap = SDE(debugInfo)

      if (smap.isValid && smap.availableStrata().contains(KOTLIN_STRATA)) {
        return smap
      }
    }
    catch (e: Throwable) {
      // Any failure, from PSI lookup, file reading or parsing, is logged and reported as having no
      // SMAP.
      LOG.warn("Error during search of SDE for class $className", e)
      return null
    }
    return null
  }

  companion object {
    private val LOG = Logger.getInstance(SDEStorage::class.java)
    const val KOTLIN_STRATA = "Kotlin"
  }
}
