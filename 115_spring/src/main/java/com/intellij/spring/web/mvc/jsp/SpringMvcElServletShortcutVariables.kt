@file:JvmName("SpringMvcElServletShortcutVariables")

package com.intellij.spring.web.mvc.jsp

import com.intellij.openapi.project.Project
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiType

/** `Map<String, Object>`, the type of a servlet scope's shortcut variable. */
internal fun createMapType(project: Project): PsiType =
  JavaPsiFacade.getInstance(project).elementFactory.createTypeFromText("java.util.Map<java.lang.String, java.lang.Object>", null)
