// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast

import com.intellij.psi.PsiElement

/** The nearest UAST element of the class that contains the element (as the extension form). */
fun <T : UElement> findContaining(element: PsiElement?, clazz: Class<T>): T? = element.findContaining(clazz)
