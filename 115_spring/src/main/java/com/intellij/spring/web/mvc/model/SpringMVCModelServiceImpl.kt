/*
 * Finds the Spring MVC model for a PSI element or a web facet. It returns null at the first
 * missing piece: no module, no Spring facet, no web facet, or no Spring MVC library in the facet's
 * module.
 */
package com.intellij.spring.web.mvc.model

import com.intellij.javaee.web.WebUtil
import com.intellij.javaee.web.facet.WebFacet
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiElement
import com.intellij.spring.facet.SpringFacet
import com.intellij.spring.web.mvc.SpringMvcLibraryUtil

class SpringMVCModelServiceImpl : SpringMVCModelService() {
  override fun getModel(element: PsiElement): SpringMVCModel? {
    val module = ModuleUtilCore.findModuleForPsiElement(element) ?: return null
    val springFacet = SpringFacet.getInstance(module) ?: return null
    val webFacet = WebUtil.getWebFacet(element) ?: return null
    return getModel(webFacet, springFacet)
  }

  override fun getModel(facet: WebFacet, springFacet: SpringFacet): SpringMVCModel? {
    if (!SpringMvcLibraryUtil.hasSpringMvcLibrary(facet.module)) {
      return null
    }
    // A new model is built on every call, because nothing here caches it.
    return SpringMVCModelImpl(facet)
  }

  override fun prepareForNextTest(webFacet: WebFacet) {
  }
}
