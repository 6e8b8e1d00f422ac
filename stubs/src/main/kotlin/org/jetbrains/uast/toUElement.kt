// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast

import com.intellij.psi.PsiElement

/** The element's UAST view, from the registered UAST plugin of its language. */
fun PsiElement?.toUElement(): UElement? = this?.let { UastLanguagePlugin.byLanguage(it.language)?.convertElementWithParent(it, null) }
