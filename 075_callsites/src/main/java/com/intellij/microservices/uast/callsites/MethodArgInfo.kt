/*
 * Pairs a matched method with the index of the String argument read at its calls.
 */
package com.intellij.microservices.uast.callsites

import com.intellij.psi.PsiMethod

internal data class MethodArgInfo(val method: PsiMethod, val argIndex: Int)
