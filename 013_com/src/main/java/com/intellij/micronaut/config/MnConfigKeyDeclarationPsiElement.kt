/*
 * Represents a config key declared by a library as a synthetic PSI element. Its name is the key,
 * its location string is the library name and its presentable text is the source type text.
 * Navigation goes to a separate target element, while its parent is the given navigation parent.
 */
package com.intellij.micronaut.config

import com.intellij.microservices.config.ConfigKeyDeclarationPsiElement
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiType

class MnConfigKeyDeclarationPsiElement(private val libraryName: String,
                                       private val navigationParent: PsiElement,
                                       private val navigationTarget: PsiElement,
                                       private val configKeyName: String,
                                       private val sourceTypeText: String,
                                       type: PsiType?) : ConfigKeyDeclarationPsiElement(type) {

    override fun getParent(): PsiElement {
        return navigationParent
    }

    override fun getNavigationElement(): PsiElement {
        return navigationTarget
    }

    override fun getPresentableText(): String {
        return sourceTypeText
    }

    override fun getName(): String {
        return configKeyName
    }

    override fun getLocationString(): String {
        return libraryName
    }
}
