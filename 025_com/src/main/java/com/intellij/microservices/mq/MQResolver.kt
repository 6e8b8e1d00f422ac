package com.intellij.microservices.mq

import com.intellij.openapi.project.Project

/**
 * Finds the destinations of the kinds it supports in a project.
 */
interface MQResolver {
  val supportedTypes: List<MQType>

  fun getVariants(typeHint: MQType): Iterable<MQTargetInfo>
}

/**
 * Registered under `com.intellij.microservices.mqResolverFactory`; gives a project's resolvers.
 */
interface MQResolverFactory {
  fun forProject(project: Project): List<MQResolver>
}
