/*
 * Marks PSI elements as implicitly written, read or used by Micronaut, so the IDE does not report
 * them as unused, by asking the bean, HTTP, management and WebSocket helpers. Each check ORs the
 * helpers' answers, so evaluation stops at the first helper that returns true.
 */
package com.intellij.micronaut.provider

import com.intellij.codeInsight.daemon.ImplicitUsageProvider
import com.intellij.micronaut.provider.beans.MnBeansUsages
import com.intellij.micronaut.provider.http.MnHttpUsages
import com.intellij.micronaut.provider.management.MnManagementUsages
import com.intellij.micronaut.provider.websocket.MnWebSocketUsages
import com.intellij.psi.PsiElement

class MnImplicitUsageProvider : ImplicitUsageProvider {
  override fun isImplicitWrite(element: PsiElement): Boolean {
    // Only the bean helper can report an implicit write.
    return MnBeansUsages.isImplicitWrite(element)
  }

  override fun isImplicitRead(element: PsiElement): Boolean {
    return MnBeansUsages.isImplicitRead(element) || MnHttpUsages.isImplicitRead(element) || MnManagementUsages.isImplicitRead(element)
  }

  override fun isImplicitUsage(element: PsiElement): Boolean {
    return MnBeansUsages.isImplicitUsage(element) ||
           MnHttpUsages.isImplicitUsage(element) ||
           MnWebSocketUsages.isImplicitUsage(element) ||
           MnManagementUsages.isImplicitUsage(element)
  }
}
