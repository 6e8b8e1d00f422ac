/*
 * Serves model artifacts from a local store under the IDE system directory through an AetherClient
 * pointed at the repository URL from preferences. get only looks up what is already stored, while
 * refresh resolves the artifact and returns its path.
 */
package com.intellij.recommenders.java.models

import com.intellij.openapi.application.PathManager
import com.intellij.recommenders.java.misc.Preferences
import com.intellij.recommenders.java.util.ArtifactRevisionId
import java.io.File
import java.net.URI
import java.nio.file.Path
import java.util.concurrent.CompletableFuture

class ModelsRepositoryImpl(storage: Path, remote: URI) : ModelsRepository {

    private var delegate: AetherClient = AetherClient(storage.toFile(), remote.toASCIIString())

    constructor() : this(File(PathManager.getSystemPath(), "recommenders/models").toPath(),
                         Preferences.getPreferences().modelsRepositoryUrl.let { URI.create(it) })

    override fun get(coordinate: ArtifactRevisionId): Path? {
        val location = delegate.getLocation(coordinate).orElse(null)
        return location?.toPath()
    }

    override fun getAndRefresh(coordinate: ArtifactRevisionId): Path? {
        // Run in background.
        CompletableFuture.runAsync { this.refresh(coordinate) }
        return get(coordinate)
    }

    override fun refresh(coordinate: ArtifactRevisionId): Path? {
        val location = delegate.resolve(coordinate, true).orElse(null)
        return location?.toPath()
    }
}
