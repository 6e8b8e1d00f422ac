/*
 * Declares queries that each take a GlobalSearchScope limiting where results come from, and return
 * the model's URLs, endpoints, schemas, authorities or base elements as lists.
 */
package com.intellij.swagger.model.api

import com.intellij.psi.search.GlobalSearchScope

/**
 * API model for Swagger 2/Open API 2
 */
interface SwModel {
  fun getAvailableUrls(scope: GlobalSearchScope): List<SwUrl>
  fun getEndpoints(scope: GlobalSearchScope): List<SwEndpoint>
  fun getSchemes(scope: GlobalSearchScope): List<SwSchema>
  fun getAuthorities(scope: GlobalSearchScope): List<SwAuthority>
  fun getBaseModelElements(scope: GlobalSearchScope): List<SwModelBase>
}
