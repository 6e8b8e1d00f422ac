/*
 * Sends Swagger feature-usage events to the IDE's counter usage log under a single event group,
 * tagged with the project.
 */
package com.intellij.swagger

import com.intellij.internal.statistic.eventLog.FeatureUsageData
import com.intellij.internal.statistic.service.fus.collectors.FUCounterUsageLogger
import com.intellij.openapi.project.Project

/**
 * Group every event below is logged under; the public constants are the event ids.
 */
private const val SWAGGER_FEATURES_GROUP_ID = "swagger.features"

const val RUN_CODEGEN_FROM_ACTION = "run.codegen.configuration.action"
const val EDIT_CODEGEN_FROM_ACTION = "edit.codegen.configuration.action"
const val EDIT_REMOTE_SPECIFICATIONS_FROM_ENDPOINTS = "edit.remote.specifications.endpoints"
const val ADD_REMOTE_SPECIFICATION = "add.remote.specification"

/**
 * featureId should be one of the constants above; the project is passed both as the event's
 * context and as added event data.
 */
fun reportFeatureUsage(featureId: String, project: Project) {
    FUCounterUsageLogger
        .getInstance()
        .logEvent(
            project,
            SWAGGER_FEATURES_GROUP_ID,
            featureId,
            FeatureUsageData().addProject(project),
        )
}
