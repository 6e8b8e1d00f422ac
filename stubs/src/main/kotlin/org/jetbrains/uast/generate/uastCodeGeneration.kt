// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast.generate

import com.intellij.openapi.project.Project
import org.jetbrains.uast.UElement

fun UElement.getGenerationPlugin(): UastCodeGenerationPlugin? = UastCodeGenerationPlugin.byLanguage(lang)

fun UElement.getUastElementFactory(project: Project): UastElementFactory? = getGenerationPlugin()?.getElementFactory(project)

inline fun <reified T : UElement> UElement.replace(newElement: T): T? = getGenerationPlugin()?.replace(this, newElement, T::class.java)

infix fun String?.ofType(type: com.intellij.psi.PsiType?): UParameterInfo = UParameterInfo(type, this)
