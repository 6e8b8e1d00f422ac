/*
 * Exposes one HTTP mapping as a URL target: schemes and path come from the constructor,
 * authorities are always empty, and navigation and the method set both read the wrapped mapping
 * info.
 */
package com.intellij.micronaut.provider.http

import com.intellij.micronaut.jam.http.MnHttpMappingInfo
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.microservices.url.getDeclaredHttpMethods
import com.intellij.psi.PsiElement

internal class MnHttpUrlTargetInfo(
    override val schemes: List<String>,
    override val path: UrlPath,
    private val info: MnHttpMappingInfo
) : UrlTargetInfo {

    override val authorities: List<Authority>
        get() = emptyList()

    override fun resolveToPsiElement(): PsiElement? {
        // Once the mapping info is no longer valid this returns null, so stale info yields no
        // element.
        return if (info.isValid()) info.mapping.psiElement else null
    }

    override val methods: Set<String>
        get() = getDeclaredHttpMethods(info.mapping.httpMethod)
}
