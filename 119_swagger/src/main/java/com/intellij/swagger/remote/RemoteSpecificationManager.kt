/*
 * Reads the remote specification URLs stored in project settings and downloads each one in a
 * background task. It then parses every downloaded file into a Swagger 2 or OpenAPI 3 model.
 * queueUpdateRemoteSpecifications captures the URL list before queuing. Its task maps the URLs to
 * local coordinates, prunes downloads and hands off to downloadFilesAndNotify, which downloads,
 * parses through tryParseSpecification, optionally notifies and publishes an endpoints change
 * event. The caller's handler receives only the specifications that parsed.
 */
package com.intellij.swagger.remote

import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory
import com.intellij.json.JsonFileType
import com.intellij.microservices.EndpointsViewListener
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.swagger.FileCoordinates
import com.intellij.swagger.SpecificationType
import com.intellij.swagger.SwDownloadManager
import com.intellij.swagger.SwDownloadableFileType
import com.intellij.swagger.SwaggerBundle
import com.intellij.swagger.model.remote.RemoteSpecificationFile
import com.intellij.swagger.model.remote.openapi.v3.Openapi3RemoteSpecificationFile
import com.intellij.swagger.model.remote.swagger.v2.Swagger2RemoteSpecificationFile
import com.intellij.swagger.model.specification.SwSpecificationFile
import com.intellij.swagger.model.specification.SwaggerFileHelper
import com.intellij.swagger.notifications.SwaggerNotifications
import com.intellij.swagger.settings.SwaggerSettings
import java.io.IOException
import java.io.InputStreamReader
import org.jetbrains.yaml.YAMLFileType

object RemoteSpecificationManager {

  private val LOG = Logger.getInstance(RemoteSpecificationManager::class.java)

  fun queueUpdateRemoteSpecifications(
    force: Boolean,
    notify: Boolean,
    project: Project,
    onFinishHandler: (List<SwSpecificationFile>) -> Unit = {}
  ) {
    val settingsState = SwaggerSettings.getInstance(project).state
    // Read on the calling thread so the background task works on this snapshot; entries whose
    // urlString is null are dropped here and never reach the task.
    val specificationUrls = settingsState.remoteSpecificationUrls.mapNotNull { it.urlString }

    object : Task.Backgroundable(
      project,
      SwaggerBundle.message("actions.reload.all.remote.specifications.title"),
      true
    ) {
      override fun run(indicator: ProgressIndicator) {
        val filesToDownload = specificationUrls.mapNotNull {
          SwDownloadManager.calculateLocalUrlFromRemote(it, SwDownloadableFileType.REMOTE_SPECIFICATION)
        }

        SwDownloadManager.deleteOutdatedDownloads(filesToDownload.map { it.path.toFile() }.toSet(), SwDownloadableFileType.REMOTE_SPECIFICATION)
        // False when any URL could not be mapped to local coordinates, e.g. 3 URLs but 2
        // coordinates. Notification is then taken away from downloadFilesAndNotify and replaced by
        // the single failure message below, so the user sees one notification, not two.
        val allUrlsResolved = filesToDownload.size == specificationUrls.size
        val processedFiles = downloadFilesAndNotify(filesToDownload, indicator, force, notify && allUrlsResolved, project)
        if (notify && !allUrlsResolved) {
          SwaggerNotifications.notifyFail(SwaggerBundle.message("notifications.remote.specification.downloaded.with.errors"), project)
        }

        onFinishHandler(processedFiles)
      }
    }.queue()
  }

  private fun downloadFilesAndNotify(
    filesToDownload: List<FileCoordinates>,
    indicator: ProgressIndicator,
    force: Boolean,
    notify: Boolean,
    project: Project
  ): List<SwSpecificationFile> {
    val downloadedFiles = filesToDownload.mapNotNull {
      SwDownloadManager.downloadFile(it, indicator, force)
    }
    val processedSpecifications = downloadedFiles.mapNotNull { tryParseSpecification(it) }.toList()

    if (notify) {
      // Failed downloads and failed parses both shrink the count. For example, 3 requested with 1
      // download returning null gives 2, not 3, so the failure message is shown.
      if (processedSpecifications.size == filesToDownload.size) {
        SwaggerNotifications.notifySuccess(SwaggerBundle.message("notifications.remote.specification.downloaded.successfully"), project)
      } else {
        SwaggerNotifications.notifyFail(SwaggerBundle.message("notifications.remote.specification.downloaded.with.errors"), project)
      }
    }

    // Fired whether or not notification is on and even when nothing parsed.
    fireSpecificationsAdded(project)

    return processedSpecifications
  }

  fun tryParseSpecification(file: VirtualFile): SwSpecificationFile? {
    val specificationType = SwaggerFileHelper.calculateSpecificationKind(file)
    // An unsupported file type or specification kind yields null, which the caller counts as a
    // failed specification.
    val fileFactory = guessFactoryByFileType(file.fileType) ?: return null
    val specificationClass = guessSpecificationClass(specificationType) ?: return null

    return InputStreamReader(file.inputStream).use {
      try {
        ObjectMapper(fileFactory).readValue(it, specificationClass)
      } catch (ex: IOException) {
        // Only JSON or YAML syntax and mapping errors become a null result. Any other IOException
        // is rethrown out of the background task.
        if (ex is JsonParseException || ex is JsonMappingException) {
          LOG.warn("Unable to read $specificationType specification into $specificationClass class", ex)
          return@use null
        }
        throw ex
      }
    }.apply {
      // apply also runs on a null result; the type check skips it and links a parsed model to the
      // local file it came from.
      if (this is RemoteSpecificationFile) {
        virtualFile = file
      }
    }
  }

  private fun fireSpecificationsAdded(project: Project) {
    // syncPublisher calls subscribers directly on the current background thread.
    project.messageBus.syncPublisher(EndpointsViewListener.TOPIC).endpointsChanged(EndpointsViewListener.ChangeEvent(project, EndpointsViewListener.ChangeType.ITEMS))
  }

  private fun guessFactoryByFileType(fileType: FileType): JsonFactory? {
    // The checks match on the file type's class; any type other than JSON or YAML gives no
    // factory.
    return when (fileType) {
      is JsonFileType -> JsonFactory()
      is YAMLFileType -> YAMLFactory()
      else -> null
    }
  }

  private fun guessSpecificationClass(specificationType: SpecificationType): Class<out SwSpecificationFile>? {
    // Any other specification kind has no remote model class, so parsing is skipped.
    return when (specificationType) {
      SpecificationType.SWAGGER_2 -> Swagger2RemoteSpecificationFile::class.java
      SpecificationType.OPENAPI_3 -> Openapi3RemoteSpecificationFile::class.java
      else -> null
    }
  }
}
