/*
 * Describes one Java method frame of a profiler call stack by package, class, method and
 * descriptor, and resolves it to PSI elements for navigation. Navigation first looks up the class
 * by qualified name, then picks methods by name and, when several match, by JVM descriptor. An
 * empty package also allows a search among implicit classes of compact source files. When the
 * class cannot be found, lambda and numeric nested suffixes are trimmed from the class name to
 * reach an outer class, with a separate Kotlin path for invoke frames. Equality and hashing use
 * package, class, method and descriptor, but not argument types or the inlined flag.
 */
package com.intellij.profiler.ultimate.model

import com.intellij.debugger.engine.JVMNameUtil
import com.intellij.lang.jvm.JvmModifier
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.profiler.ultimate.jfr.KotlinInlineJFRMethodCall
import com.intellij.psi.NavigatablePsiElement
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiMethod
import com.intellij.psi.PsiManager
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.searches.ImplicitClassSearch
import com.intellij.psi.util.ClassUtil
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.concurrency.annotations.RequiresReadLock
import com.intellij.util.containers.Interner
import org.openjdk.jmc.common.util.MethodToolkit

abstract class BaseJavaMethodCall : BaseJavaCall() {
  abstract val fullPackageName: String
  abstract val className: String
  abstract val methodName: String
  abstract val inlined: Boolean
  abstract val formalDescriptor: String?
  abstract val argumentTypes: Array<String>?
  override val isNavigatable: Boolean = true

  /**
   * Wraps the read-locked lookup in a read action, so callers need not hold the lock themselves.
   */
  fun findVirtualFile(project: Project): VirtualFile? {
    return runReadAction { findContainingFile(project)?.virtualFile }
  }

  @RequiresReadLock
  protected fun findContainingFile(project: Project): PsiFile? {
    // Nested classes live in their top-level class's file, so only the part before the first $ is
    // looked up; for example, Outer$Inner$1 looks up Outer.
    val topClassName = className.substringBefore("$")
    val pc = findClass(project, topClassName)
    return pc?.containingFile
  }

  @RequiresReadLock
  protected fun findClass(project: Project, simpleClassName: String): PsiClass? {
    // todo: when we analyze Java, we can resolve more precisely:
    // look, there is "import com.intellij.profiler.ultimate.kernel.model.BaseJavaCall" in current class,
    // so BaseJavaCall class definitely from that package
    val qualifiedName = StringUtil.getQualifiedName(fullPackageName, simpleClassName)
    var pc: PsiClass? = ClassUtil.findPsiClass(PsiManager.getInstance(project), qualifiedName, null, true)
    if (pc == null) {
      // maybe it's an implicit class of a compact source file
      pc = findImplicitClassIfCompact(simpleClassName, project)
    }
    // The navigation element can differ from the class found by name; its enclosing PsiClass
    // (itself included, since strict is false) is returned, else the class found by name.
    val navigationElement = pc?.navigationElement
    return navigationElement?.let {
      PsiTreeUtil.getParentOfType(it, PsiClass::class.java, false)
    } ?: pc
  }

  private fun findImplicitClassIfCompact(simpleClassName: String, project: Project) =
    if (isMaybeMethodInCompactSource()) {
      ImplicitClassSearch.search(simpleClassName, project, GlobalSearchScope.projectScope(project)).firstOrNull()
    }
    else {
      null
    }

  /**
   * An implicit class has no package declaration, so the search runs only when fullPackageName is
   * empty.
   */
  private fun isMaybeMethodInCompactSource() = fullPackageName.isEmpty()

  override fun calcNavigatables(project: Project): Array<NavigatablePsiElement> {
    return ReadAction.compute<_, RuntimeException> {
      val cls = findClass(project, className)
      // Frames of classes that do not resolve, such as generated lambda classes, are sent to an
      // outer class instead.
      if (cls == null) return@compute findInOuterClass(project)

      // <clinit> is the static initializer, so its targets are the class's static initializer
      // blocks.
      val elements = if (methodName == "<clinit>") {
        cls.initializers.filter { it.hasModifier(JvmModifier.STATIC) }.toTypedArray() as Array<NavigatablePsiElement>
      }
      else {
        findNavigatableMethod(cls)
      }

      // If no method matched, the class itself becomes the target, so a resolved class never
      // yields an empty result.
      return@compute elements.ifEmpty {
        arrayOf(cls) as Array<NavigatablePsiElement>
      }
    }
  }

  private fun findInOuterClass(project: Project): Array<NavigatablePsiElement> {
    handleKotlinLambdas(project)?.let { return arrayOf(it) }
    // Example: Foo$$Lambda$12 becomes Foo, and Foo$Bar$1 becomes Foo$Bar; if that fails, the
    // top-level name before the first $ is tried.
    val expectedOuterName = className.substringBefore("\$\$Lambda").substringBefore(Regex("\\$\\d"))
    val cls = findClass(project, expectedOuterName) ?: findClass(project, expectedOuterName.substringBefore("$"))
    return cls?.let { arrayOf(it) as Array<NavigatablePsiElement> } ?: emptyArray() // todo: you can provide method here
  }

  private fun handleKotlinLambdas(project: Project): NavigatablePsiElement? {
    // Only invoke frames take this path.
    if (methodName != "invoke") return null
    var outerToInline = className.substringBefore("\$\$").substringBefore(Regex("\\$\\d"))
    // Example: MainKt$run$1 is trimmed to MainKt$run, which splits into outer class MainKt and
    // method run; if MainKt resolves, the first method named run is returned, otherwise the name
    // shrinks to MainKt and the next pass finds no $ and returns null.
    while (true) {
      val index = outerToInline.lastIndexOf('$')
      if (index < 0) return null
      val outerClass = outerToInline.substring(0, index)
      val inlineMethod = outerToInline.substring(index + 1)
      // An unresolved prefix drops its last $ segment and retries one level further out; each
      // retry shortens the name, so the loop ends.
      val kotlinOuterClass = findClass(project, outerClass) ?: run {
        outerToInline = outerClass
        continue
      }
      val maybeMethods = findNavigatableMethod(kotlinOuterClass, inlineMethod, null)
      // Falls back to the outer class when the method name has no match.
      return if (maybeMethods.isNotEmpty()) maybeMethods.first() else kotlinOuterClass
    }
  }

  protected open fun findNavigatableMethod(cls: PsiClass): Array<NavigatablePsiElement> {
    // Let's keep synthetic accessors (currently a nested-class feature) possible elements of navigation
    // and remove the prefix
    val methodNameWithoutAccessor = methodName.removePrefix("access$")
    var jvmMethods = findNavigatableMethod(cls, methodNameWithoutAccessor, formalDescriptor)
    if (jvmMethods.isNotEmpty()) {
      // fast path
      return jvmMethods as Array<NavigatablePsiElement>
    }
    // e.g. `lambda$intensiveMethod$0`
    val methodNameWithoutLambdas = methodNameWithoutAccessor.substringBefore("\$lambda").substringBefore("\$default")
    // The second lookup runs only if something was stripped, which avoids repeating the identical
    // search.
    if (methodNameWithoutLambdas != methodNameWithoutAccessor) {
      jvmMethods = findNavigatableMethod(cls, methodNameWithoutLambdas, null)
      if (jvmMethods.isNotEmpty()) {
        // maybe we will found some methods for compiler-generated method
        return jvmMethods as Array<NavigatablePsiElement>
      }
    }

    // When no inline function name is derived, the result is empty, and calcNavigatables then
    // falls back to the class itself.
    val inlineCallMethodName = KotlinInlineJFRMethodCall.getFunctionNameOfInlineLambdaCall(methodNameWithoutLambdas)
                               ?: return emptyArray()
    jvmMethods = findNavigatableMethod(cls, inlineCallMethodName, null)
    return jvmMethods as Array<NavigatablePsiElement>
  }

  private fun findNavigatableMethod(cls: PsiClass, methodName: String, formalDescriptor: String?): Array<PsiMethod> {
    // <init> names constructors, which are not found by name.
    val methods = if (methodName == "<init>") {
      cls.constructors
    }
    else {
      // Only methods declared in cls are searched (checkBases is false); with no exact match, any
      // method named methodName$... is taken, such as run$1 or run$lambda$1 for run.
      cls.findMethodsByName(methodName, false)
        .takeIf { it.isNotEmpty() } ?: cls.methods.filter {
        // Kotlin supports two different formats of inline lambdas:
        // `funName$1` and `funName$lambda$1`
        it.name.startsWith(methodName + "$")
      }.toTypedArray()
    }

    // methods can be filtered by signature for better accuracy
    if (formalDescriptor != null && methods.size > 1) {
      // Keeps the methods whose JVM signature text equals the descriptor; if none match, all
      // candidates are returned, and an exception from computing signatures is logged and also
      // leaves the full set.
      try {
        return methods.filter {
          JVMNameUtil.getJVMSignature(it).getName(null) == formalDescriptor
        }.toTypedArray().ifEmpty {
          methods // rescue original set
        }
      }
      catch (e: Exception) {
        logger.error(e)
      }
    }

    return methods
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BaseJavaMethodCall) return false
    return (this.formalDescriptor == other.formalDescriptor
            && this.methodName == other.methodName
            && this.className == other.className
            && this.fullPackageName == other.fullPackageName)
  }

  /**
   * Uses the same four fields as equals, combined with the usual 31 multiplier, so equal calls
   * hash equally.
   */
  override fun hashCode(): Int {
    var result = fullPackageName.hashCode()
    result = 31 * result + className.hashCode()
    result = 31 * result + methodName.hashCode()
    result = 31 * result + (formalDescriptor?.hashCode() ?: 0)
    return result
  }

  override fun fullName(): String = buildString {
    append(StringUtil.getQualifiedName(fullPackageName, className))
    append(".", methodName, argumentTypesString())
  }

  abstract fun copyWithCustomName(name: String): BaseJavaMethodCall

  /**
   * Null argumentTypes give an empty string rather than "()", so fullName then shows no
   * parentheses.
   */
  fun argumentTypesString() = argumentTypes?.joinToString(METHOD_ARGS_SEPARATOR, "(", ")") ?: ""

  override fun toString(): String = fullName()

  companion object {
    private const val METHOD_ARGS_SEPARATOR = ", "

    @JvmStatic
    fun simplifyGeneratedClassName(className: String): String {
      return when {
        className.contains("\$Lambda\$") -> className.substringBeforeLast("$") // Java lambda
        className.contains("\$\$Lambda.") -> className.substringBeforeLast(".") // lambda
        className.contains("\$\$Lambda+") -> className.substringBeforeLast("+") // lambda in hidden class
        className.startsWith("LambdaForm\$") -> "LambdaForm" // generated in OpenJDK MethodHandle
        className.startsWith("\$Proxy") -> "\$Proxy" // dynamic proxy
        className.startsWith("GeneratedMethodAccessor") -> "GeneratedMethodAccessor" // sun.reflect.GeneratedMethodAccessorN
        // [debug time] jdk.internal.reflect.GeneratedMethodAccessor1403, GeneratedMethodAccessor7
        // [debug time] jdk.internal.reflect.GeneratedSerializationConstructorAccessor7, ConstructorAccessorImpl
        else -> className
      }
    }

    /** The parameter types of a method descriptor in Java form: "(ILjava/lang/String;)V" gives "(int, java.lang.String)". */
    private fun descriptorParameters(descriptor: String): String {
      // Without '(' in the descriptor, indexOf returns -1, so i is 0, the loop guard fails, and
      // the result is "()".
      val result = StringBuilder("(")
      var i = descriptor.indexOf('(') + 1
      while (i > 0 && i < descriptor.length && descriptor[i] != ')') {
        // A length above 1 means a type already follows "(", so the separator goes before every
        // type except the first.
        if (result.length > 1) result.append(METHOD_ARGS_SEPARATOR)
        // The returned index becomes the next loop position, so each call must advance past the
        // type it appended.
        i = MethodToolkit.fieldDescToBinaryJLS(descriptor, i, result)
      }
      return result.append(')').toString()
    }

    // Example: "(IJ)V" gives ["int", "long"], while "()V" gives [""] because splitting an empty
    // string yields one empty part; each part passes through tryIntern, and any exception is
    // logged and returns null.
    fun signatureFromDescriptor(formalDescriptor: String, interner: Interner<String>? = null): Array<String>? {
      try {
        // --> "(arg1, arg2, arg3)" or "()"
        val argTypes = descriptorParameters(formalDescriptor)
        return if (argTypes.startsWith('(') && argTypes.endsWith(')')) {
          val argTypesInBrackets = argTypes.drop(1).dropLast(1)
          val split = argTypesInBrackets.split(METHOD_ARGS_SEPARATOR)
          val internedParts = split.map { it.tryIntern(interner) }
          internedParts.toTypedArray()
        }
        else null
      }
      catch (e: Exception) {
        logger.error(e)
        return null
      }
    }
  }
}
