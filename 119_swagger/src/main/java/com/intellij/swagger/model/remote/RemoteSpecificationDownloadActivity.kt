/*
 * Runs in the background when a project opens and queues a refresh of remote specifications
 * without forcing it or notifying.
 */
package com.intellij.swagger.model.remote

import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.StartupActivity

class RemoteSpecificationDownloadActivity : StartupActivity.Background {
  override fun runActivity(project: Project) {
    RemoteSpecificationModel.getInstance(project).updateCachedRemoteSpecifications(false, false)
  }
}
