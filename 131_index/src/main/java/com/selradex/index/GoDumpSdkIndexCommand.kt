/*
 * Builds a shared index over the source trees of one or more Go SDK versions, run as a command of
 * the shared-index generator. For each requested version it downloads the source archive unless a
 * copy is already in the temp directory, extracts it, and moves its go/src folder into a subfolder
 * of a scratch project directory named after that version. It then creates an empty project over
 * that directory, turns off automatic SDK setup and whole-GOPATH indexing, and hands one chunk to
 * the exporter. The chunk's only root iterator walks the project's single module and passes on Go
 * files that have not been visited yet.
 */
package com.selradex.index

import com.selradex.project.GoProjectLibrariesService
import com.selradex.sdk.GoSdkUtil
import com.selradex.util.GoUtil
import com.intellij.indexing.shared.generate.ConsoleLog
import com.intellij.indexing.shared.generate.DumpSharedIndexCommand
import com.intellij.indexing.shared.generate.IndexChunk
import com.intellij.indexing.shared.generate.IndexesExporter
import com.intellij.indexing.shared.generate.MainGenerateArgs
import com.intellij.indexing.shared.metadata.SharedIndexMetadataInfo
import com.intellij.indexing.shared.project.createEmptyProject
import com.intellij.indexing.shared.util.ArgsParser
import com.intellij.indexing.shared.util.recreateDir
import com.intellij.indexing.shared.util.runAndCatchNotNull
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ContentIterator
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VirtualFileFilter
import com.intellij.openapi.vfs.VirtualFileWithId
import com.intellij.util.containers.ConcurrentBitSet
import com.intellij.util.indexing.IndexingBundle
import com.intellij.util.indexing.roots.IndexableFilesIterator
import com.intellij.util.io.Decompressor
import com.intellij.util.io.HttpRequests
import java.io.File

class GoDumpSdkIndexCommand: DumpSharedIndexCommand<GoDumpSdkIndexCommand.GoDumpSdkIndexArgs> {
  class GoDumpSdkIndexArgs(parser: ArgsParser) : MainGenerateArgs(parser) {
    /**
     * Each value comes from one use of the "version" option and names both the cached archive and
     * the output subfolder.
     */
    val sdkVersions by parser.arg("version", "Go SDK version, allows multiple usages").notEmptyStrings()
  }

  override val commandName: String = "gosdk"
  override val commandDescription: String = "Generates shared index for Go SDK"
  override fun parseArgs(parser: ArgsParser) = GoDumpSdkIndexArgs(parser)

  override fun executeCommand(args: GoDumpSdkIndexArgs, indicator: ProgressIndicator) {
    ConsoleLog.info("Specified 'sdkVersions' = ${args.sdkVersions}")
    ConsoleLog.info("Specified 'outputDir'   = ${args.outputDir}")
    ConsoleLog.info("Specified 'tempDir'     = ${args.tempDir}")

    // The project directory is made before the loop, so every version's sources end up as siblings
    // under it.
    val projectDir = recreateDir(File(args.tempDir, "project")).toPath()
    for (version in args.sdkVersions) {
      // A version whose download or extraction throws is caught here, and the loop goes on with
      // the next version.
      runAndCatchNotNull("download Go SDK $version") {
        val sdkFile = File(args.tempDir, FILE_NAME.format(version))
        // The archive kept in tempDir is reused, so a rerun with the same version skips the
        // download.
        if (!sdkFile.exists()) {
          ConsoleLog.info("Downloading Go SDK $version...")
          HttpRequests.request(DOWNLOAD_URL.format(version)).saveToFile(sdkFile, indicator)
        }

        ConsoleLog.info("Extracting Go SDK $version...")
        val sdkDir = File(args.tempDir, version).toPath()
        // Clearing the folder first means extraction never mixes with files left from an earlier
        // run.
        FileUtil.delete(sdkDir)
        Decompressor.Tar(sdkFile).extract(sdkDir)
        // Only go/src is kept; for version "1.20" the sources land in project/1.20.
        FileUtil.moveDirWithContent(sdkDir.resolve("go/src").toFile(), projectDir.resolve(version).toFile())
      }
    }

    val project = createEmptyProject(projectDir, "gosdk", true)
    GoSdkUtil.disableAutomaticSdkInitialization(project)
    GoProjectLibrariesService.getInstance(project).indexEntireGopath = false
    ConsoleLog.info("Project is created in $projectDir. isOpen=${project.isOpen}")

    ConsoleLog.info("Collecting files to index...")
    // The chunk name joins all versions, for example "1.19,1.20"; if building the chunk fails, the
    // method returns and nothing is exported.
    val chunk = runAndCatchNotNull("collect project sources") { GoSdkIndexChunk(args.sdkVersions.joinToString(","), project) } ?: return
    ConsoleLog.info("Indexing $chunk...")
    IndexesExporter.exportIndexesChunk(project, args.createIndexesExporterRequest(chunk, SharedIndexMetadataInfo()), indicator)
  }

  private class GoSdkIndexChunk(override val name: String, private val project: Project) : IndexChunk {
    override val kind: String = "gosdk"

    /**
     * single() throws unless the project has exactly one module.
     */
    override fun getRootIterators(): List<IndexableFilesIterator> = listOf(GoSdkIndexableFilesProvider(ModuleManager.getInstance(project).modules.single()))
    override fun toString(): String = "Go SDK Index Chunk for $name"
  }

  private class GoSdkIndexableFilesProvider(private val module: Module) : IndexableFilesIterator {
    override fun getDebugName(): String = "Go SDK module '${module.name}'"
    override fun getIndexingProgressText(): String = IndexingBundle.message("indexable.files.provider.indexing.module.name", module.name)
    override fun getRootsScanningProgressText(): String = IndexingBundle.message("indexable.files.provider.scanning.module.name", module.name)

    override fun iterateFiles(project: Project, fileIterator: ContentIterator, visitedFileSet: ConcurrentBitSet): Boolean {
      // accepts only Go files that have not been visited yet
      val filter = VirtualFileFilter { file ->
        file is VirtualFileWithId && file.id > 0 && !visitedFileSet.set(file.id) && GoUtil.isGoFile(file.nameSequence)
      }
      // ConcurrentBitSet.set returns the bit's previous value, so a file already claimed by
      // another iterator is skipped rather than indexed twice.
      return ModuleRootManager.getInstance(module).fileIndex.iterateContent(fileIterator, filter)
    }
  }

  companion object {
    /**
     * %s takes the version, so "1.20" gives go1.20.src.tar.gz; the same name is used for the
     * cached file and the download path.
     */
    private const val FILE_NAME = "go%s.src.tar.gz"
    private const val DOWNLOAD_URL = "https://cache-redirector.jetbrains.com/dl.google.com/go/$FILE_NAME"
  }
}
