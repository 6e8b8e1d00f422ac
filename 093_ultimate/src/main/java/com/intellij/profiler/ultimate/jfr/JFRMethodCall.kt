/*
 * Wraps one JMC stack frame as a Java method call, reading package, class and method names from
 * the frame and falling back to placeholders when the frame lacks them. `fullName` joins the
 * non-empty parts. `calcNavigatables` first takes the base class's result. When that result holds
 * only classes or files, it tries to narrow it to the element at the frame's line number. Lambda
 * frames that the base lookup cannot resolve are matched against the lambdas found on that line. A
 * copy with a custom name keeps the same frame but reports a different class name.
 */
package com.intellij.profiler.ultimate.jfr

import com.intellij.debugger.SourcePosition
import com.intellij.debugger.impl.DebuggerUtilsEx
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.project.Project
import com.intellij.profiler.ultimate.model.BaseJavaMethodCall
import com.intellij.psi.NavigatablePsiElement
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.parents
import com.intellij.util.DocumentUtil
import com.intellij.util.concurrency.annotations.RequiresReadLock

import org.openjdk.jmc.common.IMCFrame

open class JFRMethodCall(private val frame: IMCFrame,
                            override val argumentTypes: Array<String>?) : BaseJavaMethodCall() {
  /**
   * A null package name becomes an empty string, so `fullName` then leaves out the package prefix.
   */
  override val fullPackageName: String get() = frame.method.type.`package`.name ?: ""

  override val className: String get() = frame.method.type.typeName ?: ""

  override val methodName: String get() = frame.method.methodName ?: "[unknown]"

  override val inlined: Boolean get() = frame.type == IMCFrame.Type.INLINED

  override val formalDescriptor: String? get() = frame.method.formalDescriptor

  open val lineNumber: Int get() = frame.frameLineNumber.toInt()

  val moduleName
    get() = frame.method.type.`package`.module?.name

  /**
   * For example, package "a.b", class "C" and method "m" give "a.b.C.m". The
   * `argumentTypesString()` result is appended only when `argumentTypes` is not null.
   */
  override fun fullName(): String = buildString {
    if (fullPackageName.isNotEmpty()) {
      append(fullPackageName, ".")
    }
    if (className.isNotEmpty()) {
      append(className, ".")
    }
    append(methodName)
    argumentTypes?.let {
      append(argumentTypesString())
    }
  }

  override fun calcNavigatables(project: Project): Array<NavigatablePsiElement> {
    val navigatables = super.calcNavigatables(project)
    // Results holding a method or other finer element are returned unchanged. An empty array
    // passes this check, because `all` is true on an empty array.
    if (!navigatables.all { it is PsiClass || it is PsiFile } ) return navigatables
    return runReadAction {
      val file = findContainingFile(project) ?: return@runReadAction navigatables
      // If the base lookup found nothing, the containing file is the fallback.
      val fallbackResult = if (navigatables.isNotEmpty()) {
        navigatables
      } else {
        arrayOf<NavigatablePsiElement>(file)
      }
      val element = findNavigatableInFileByLine(file) ?: return@runReadAction fallbackResult
      // The line's element is used only when it lies strictly inside one of the base results. With
      // an empty base result this is false, so the file itself is returned.
      val targetIsInside = navigatables.any {
        element.parents(false).contains(it)
      }
      if (targetIsInside) arrayOf(element) else fallbackResult
    }
  }

  override fun findNavigatableMethod(cls: PsiClass): Array<NavigatablePsiElement> {
    val res = super.findNavigatableMethod(cls)
    if (res.isNotEmpty()) return res
    // Runs only when the normal method lookup failed: lambda names are resolved by collecting the
    // lambdas at this frame's line in the class's source file.
    if (DebuggerUtilsEx.isLambdaName(methodName)) {
      val file = cls.navigationElement.containingFile
      return DebuggerUtilsEx
        .collectLambdas(SourcePosition.createFromLine(file, lineNumber), true).toTypedArray() as Array<NavigatablePsiElement>
    }
    return emptyArray()
  }

  /**
   * Only the class name changes; the frame and argument types are shared with this call.
   */
  override fun copyWithCustomName(name: String): JFRMethodCall {
    return JFRMethodCallWithCustomName(name, frame, argumentTypes)
  }

  @RequiresReadLock
  private fun findNavigatableInFileByLine(file: PsiFile): NavigatablePsiElement? {
    val document = file.fileDocument
    val linesIndex = lineNumber - 1
    if (!DocumentUtil.isValidLine(linesIndex, document)) {
      return null
    }
    val offset = document.getLineStartOffset(linesIndex)
    var element = file.findElementAt(offset) ?: return null

    // A line usually starts with indentation or a comment, so this skips forward to the first real
    // sibling. If there is none, it keeps the original element.
    if (element is PsiWhiteSpace || element is PsiComment) {
      element = PsiTreeUtil.skipSiblingsForward(element, PsiWhiteSpace::class.java, PsiComment::class.java) ?: element
    }
    // Climbs to the nearest navigatable ancestor, counting the element itself.
    return PsiTreeUtil.getParentOfType(element, NavigatablePsiElement::class.java, false)
  }

  private class JFRMethodCallWithCustomName(private val name: String, frame: IMCFrame, argumentTypes: Array<String>? = null)
    : JFRMethodCall(frame, argumentTypes) {

    /**
     * Package and method still come from the frame, so `fullName` shows this custom name in the
     * class position.
     */
    override val className: String get() = name
  }
}
