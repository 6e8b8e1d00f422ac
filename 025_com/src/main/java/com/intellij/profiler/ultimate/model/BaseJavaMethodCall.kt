/*
 * Models a profiler stack frame that names a Java method by package, class, method name and an
 * optional JVM descriptor, and maps that frame back to source. fullName joins the qualified class,
 * the method name and a parenthesized argument list. calcNavigatables resolves the class under a
 * read action, then narrows it to static initializers, constructors or same-named methods, using
 * the descriptor to choose among overloads. Equality and hashing use package, class, method name,
 * inlined flag and descriptor. The companion turns a descriptor into Java-style argument type
 * names and collapses generated lambda, proxy and accessor class names.
 */
package com.intellij.profiler.ultimate.model

import com.intellij.debugger.engine.JVMNameUtil
import com.intellij.lang.jvm.JvmModifier
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.NavigatablePsiElement
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiMember
import com.intellij.psi.PsiMethod
import com.intellij.psi.util.ClassUtil
import com.intellij.util.containers.Interner
import org.openjdk.jmc.common.util.MethodToolkit

abstract class BaseJavaMethodCall : BaseJavaCall() {
  abstract val fullPackageName: String
  abstract val className: String
  abstract val methodName: String
  abstract val inlined: Boolean
  abstract val formalDescriptor: String?

  /** Java standard format method arguments */
  abstract val argumentTypes: Array<String>?

  abstract fun copyWithCustomName(name: String): BaseJavaMethodCall

  override fun fullName(): String {
    val sb = StringBuilder()
    sb.append(StringUtil.getQualifiedName(fullPackageName, className))
    sb.append(".")
    sb.append(methodName)
    sb.append(argumentTypesString())
    return sb.toString()
  }

  fun argumentTypesString(): String {
    // Unknown argument types give an empty string, so fullName then ends at the method name;
    // ["int", "java.lang.String"] gives "(int, java.lang.String)".
    return argumentTypes?.joinToString(separator = METHOD_ARGS_SEPARATOR, prefix = "(", postfix = ")") ?: ""
  }

  override fun toString(): String {
    return fullName()
  }

  override val isNavigatable: Boolean = true

  override fun calcNavigatables(project: Project): Array<NavigatablePsiElement> {
    return ReadAction.compute<Array<NavigatablePsiElement>, RuntimeException> {
      val pc = ClassUtil.findPsiClass(PsiManager.getInstance(project), StringUtil.getQualifiedName(fullPackageName, className), null, true)
               ?: return@compute arrayOf()
      // <clinit> is the JVM name of the static initializer, which has no PsiMethod, so the class's
      // static initializer blocks are offered instead.
      val methods: Array<out PsiMember> = if (methodName == "<clinit>") {
        pc.initializers.filter { it.hasModifier(JvmModifier.STATIC) }.toTypedArray()
      }
      else {
        findMethod(pc)
      }
      // fall back to the class itself when no matching member is found
      @Suppress("UNCHECKED_CAST")
      methods.ifEmpty { arrayOf(pc) } as Array<NavigatablePsiElement>
    }
  }

  private fun findMethod(pc: PsiClass): Array<PsiMethod> {
    // <init> is the JVM name of constructors; otherwise only methods declared in this class are
    // searched, not inherited ones.
    val methods = if (methodName == "<init>") pc.constructors else pc.findMethodsByName(methodName, false)
    // The descriptor is used only to tell overloads apart; a single candidate is returned without
    // checking it.
    if (formalDescriptor != null && methods.size > 1) {
      try {
        val filteredList = methods.filter {
          val signature = JVMNameUtil.getJVMSignature(it)
          val descriptor = signature.getName(null)
          return@filter descriptor == formalDescriptor
        }
        // When no overload's JVM signature matches the descriptor, every candidate is kept rather
        // than none.
        return filteredList.ifEmpty { methods.toList() }.toTypedArray()
      }
      catch (e: Exception) {
        // A failure while computing signatures is logged, and the unfiltered candidates are
        // returned.
        logger.error(e)
      }
    }
    return methods
  }

  /**
   * argumentTypes is not compared, so two calls that differ only in their argument list are equal;
   * hashCode uses the same five fields to stay consistent with this.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BaseJavaMethodCall) return false

    if (formalDescriptor != other.formalDescriptor) return false
    if (methodName != other.methodName) return false
    if (className != other.className) return false
    if (fullPackageName != other.fullPackageName) return false
    if (inlined != other.inlined) return false

    return true
  }

  override fun hashCode(): Int {
    var result = fullPackageName.hashCode()
    result = 31 * result + className.hashCode()
    result = 31 * result + methodName.hashCode()
    result = 31 * result + inlined.hashCode()
    result = 31 * result + (formalDescriptor?.hashCode() ?: 0)
    return result
  }

  companion object {
    private const val METHOD_ARGS_SEPARATOR: String = ", "

    private val logger = Logger.getInstance(BaseJavaMethodCall::class.java)

    /** The parameter types of a method descriptor in Java form: "(ILjava/lang/String;)V" gives "(int, java.lang.String)". */
    private fun descriptorParameters(descriptor: String): String {
      val result = StringBuilder("(")
      // Scanning starts just after '('; when there is no '(' the index becomes 0, the loop is
      // skipped and the result is "()".
      var i = descriptor.indexOf('(') + 1
      while (i > 0 && i < descriptor.length && descriptor[i] != ')') {
        if (result.length > 1) result.append(METHOD_ARGS_SEPARATOR)
        // The returned index is the position after the type just appended, so each pass consumes
        // one parameter type until ')' is reached.
        i = MethodToolkit.fieldDescToBinaryJLS(descriptor, i, result)
      }
      return result.append(')').toString()
    }

    fun signatureFromDescriptor(formalDescriptor: String, interner: Interner<String>? = null): Array<String>? {
      try {
        val argTypes = descriptorParameters(formalDescriptor)
        // The parentheses are stripped and the list is split on the same separator used to build
        // it, each name going through tryIntern with the given interner.
        if (argTypes.startsWith('(') && argTypes.endsWith(')')) {
          return argTypes
            .drop(1)
            .dropLast(1)
            .split(METHOD_ARGS_SEPARATOR)
            .map {
              it.tryIntern(interner)
            }.toTypedArray()
        }
        return null
      }
      catch (e: Exception) {
        logger.error(e)
        return null
      }
    }

    /**
     * The cases are checked in order: "Foo$$Lambda$12" becomes "Foo$$Lambda",
     * "a.LambdaForm$MH.invoke" becomes "a.LambdaForm$MH", and "$Proxy7" becomes "$Proxy".
     */
    fun simplifyGeneratedClassName(className: String): String {
      return when {
        className.contains("\$Lambda\$") -> className.substringBeforeLast("\$")
        className.contains("LambdaForm\$") -> className.substringBeforeLast(".")
        className.startsWith("\$Proxy") -> "\$Proxy"
        className.startsWith("GeneratedMethodAccessor") -> "GeneratedMethodAccessor"
        else -> className
      }
    }
  }
}
