// Stand-in for the host platform: only what the parts call.
package com.intellij.microservices.utils

import com.intellij.psi.PsiElement

/** The target that stands for the last URL path segment referenced from the element (the stand-in builds no URL path references: none). */
fun getFakePomTargetForLastUrlPathReference(element: PsiElement): PsiElement? = null
