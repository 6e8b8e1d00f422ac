// Stand-in for the host platform: only what the parts call.
@file:JvmName("UAnnotationKt")
package org.jetbrains.uast

import com.intellij.psi.PsiAnnotation
import com.intellij.psi.PsiElement

/** The annotation's name reference in the source. */
val UAnnotation?.namePsiElement: PsiElement?
  get() = (this?.javaPsi as? PsiAnnotation)?.nameReferenceElement
