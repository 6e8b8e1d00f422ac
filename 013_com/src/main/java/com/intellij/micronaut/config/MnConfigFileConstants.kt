/*
 * Holds fixed config file names: the metadata JSON, the default properties and YAML files, and the
 * base and environment-specific application name prefixes.
 */
package com.intellij.micronaut.config

import org.jetbrains.annotations.NonNls

@NonNls
object MnConfigFileConstants {
    const val SPRING_CONFIGURATION_METADATA_JSON: String = "spring-configuration-metadata.json"

    const val APPLICATION_PROPERTIES: String = "application.properties"
    const val APPLICATION_YML: String = "application.yml"

    const val APPLICATION: String = "application"
    const val APPLICATION_ENV_SPECIFIC_PREFIX: String = "application-"
}
