/*
 * Keeps downloaded files in per-type subfolders of the IDE system folder and fetches them over
 * HTTP. A URL string is parsed and checked, then mapped to a FileCoordinates whose local file name
 * comes from the URL path. downloadFile uses that pair to return a cached copy or fetch a new one,
 * and deleteOutdatedDownloads clears a type's folder of files not kept. Disk and network work goes
 * through performIoOperationSafely, which logs failures and returns null.
 */
package com.intellij.swagger

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.Url
import com.intellij.util.Urls
import com.intellij.util.io.HttpRequests
import com.intellij.util.io.URLUtil
import com.intellij.util.io.exists
import com.intellij.util.io.isDirectory

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

object SwDownloadManager {

    /**
     * Root of all downloads; each SwDownloadableFileType adds its own subfolder below it.
     */
    private val myDownloadDirectory: Path = Paths.get(PathManager.getSystemPath()).resolve(SwaggerConstants.OPENAPI_FOLDER)
    private val allowedSchemes = setOf(URLUtil.HTTP_PROTOCOL, URLUtil.HTTPS_PROTOCOL, URLUtil.FILE_PROTOCOL)

    /**
     * Only the root is created here, once, when the object is first used; per-type folders are
     * created later, on demand.
     */
    init {
        Files.createDirectories(myDownloadDirectory)
    }

    /**
     *  @param asLocalIfNoScheme is useless for scheme cases like http, https, file
     */
    fun calculateLocalUrlFromRemote(
        urlString: String,
        fileType: SwDownloadableFileType,
        asLocalIfNoScheme: Boolean = true
    ): FileCoordinates? {
        // Gives null when the type folder can't be created, since no local path could be returned.
        val downloadDirectory = ensureAppropriateSubDirectoryExists(fileType) ?: return null
        val url: Url = Urls.parse(urlString, asLocalIfNoScheme) ?: return null
        // A scheme outside the allowed set or an empty path gives null, so no coordinates are
        // built for it.
        if (!url.isAcceptableUrl()) return null
        // For a URL path "/api/v1/spec.yaml" the file lands in the type folder as "<hash of
        // path>_spec.yaml".
        val path: Path = downloadDirectory.resolve(url.getFileNameByUrl())
        return FileCoordinates(path, url)
    }

    fun downloadFile(
        urlString: String,
        fileType: SwDownloadableFileType,
        progressIndicator: ProgressIndicator?,
        force: Boolean = false,
    ): VirtualFile? {
        // Passes false for asLocalIfNoScheme, where the called method's default is true.
        val fileInfo = calculateLocalUrlFromRemote(urlString, fileType, false) ?: return null
        return downloadFile(fileInfo, progressIndicator, force)
    }

    fun downloadFile(
        fileCoordinates: FileCoordinates,
        progressIndicator: ProgressIndicator?,
        force: Boolean = false,
    ): VirtualFile? {
        // A cancelled indicator stops the call before any disk or network access.
        if (progressIndicator != null && progressIndicator.isCanceled) return null

        if (fileCoordinates.path.exists()) {
            // Without force an existing file is reused as is. With force it is removed first, so
            // the download below writes it anew.
            if (!force) return VfsUtil.findFile(fileCoordinates.path, true)
            else Files.delete(fileCoordinates.path)
        }

        // Download failures are logged and swallowed, so the result below depends only on whether
        // the file now exists.
        performIoOperationSafely("Unable to download file from url: ${fileCoordinates.remoteUrl}") {
            HttpRequests.request(fileCoordinates.remoteUrl).connect {
                it.saveToFile(fileCoordinates.path.toFile(), progressIndicator)
            }
        }

        // Passing true for refresh lets the VFS find a file that was just written outside it.
        return if (fileCoordinates.path.exists()) VfsUtil.findFile(fileCoordinates.path, true) else null
    }

    /**
     * Deletes from one type's folder every entry not named in filesToIgnore; a missing or
     * non-folder path is a no-op.
     */
    fun deleteOutdatedDownloads(filesToIgnore: Set<File>, fileType: SwDownloadableFileType) {
        val downloadDirectory = fileType.getFullPath()
        if (!downloadDirectory.exists() || !downloadDirectory.isDirectory()) return

        // use closes the directory stream. The listing is flat, so only direct children are
        // touched. Entries are matched by File equality, so ignored files must use the same path
        // form as the listing.
        Files.list(downloadDirectory).use { stream ->
            stream
                .filter { !filesToIgnore.contains(it.toFile()) }
                .forEach { path ->
                    performIoOperationSafely("Can not delete outdated file \"${path.fileName}\"") {
                        // Each deletion is guarded separately, so a failure is logged and the
                        // remaining entries are still processed; a non-empty subfolder fails this
                        // way too.
                        Files.deleteIfExists(path)
                    }
                }
        }
    }

    /**
     * Accepts only the http, https and file schemes, and only with a non-empty path.
     */
    private fun Url.isAcceptableUrl(): Boolean {
        return when {
            !allowedSchemes.contains(scheme) -> false
            path.isEmpty() -> false
            else -> true
        }
    }

    private fun ensureAppropriateSubDirectoryExists(fileType: SwDownloadableFileType): Path? {
        return performIoOperationSafely("Unable to create directory for downloadable file of type \"$fileType\"") {
            Files.createDirectories(fileType.getFullPath())
        }
    }

    private fun SwDownloadableFileType.getFullPath(): Path = myDownloadDirectory.resolve(relativePath)

    /**
     * Last segment of the path: "/a/b/spec.json" gives "spec.json", while a path ending in "/"
     * gives an empty name.
     */
    private fun Url.getFileNameByUrl(): String {
        val fileName = path.split("/").last()
        // The path hash prefix keeps files apart when different URL paths share a last segment.
        return "${path.hashCode()}_$fileName"
    }

    /**
     * Catches only IOException and SecurityException, logging a warning with the description;
     * other exceptions propagate. Null is also returned when the operation itself returns null.
     */
    private fun <T> performIoOperationSafely(customDescription: String, operation: () -> T): T? {
        try {
            return operation()
        } catch (ex: IOException) {
            Logger.getInstance(this::class.java).warn("Unable to process file. $customDescription", ex)
        } catch (ex: SecurityException) {
            Logger.getInstance(this::class.java).warn("Unable to access file. $customDescription", ex)
        }
        return null
    }
}
