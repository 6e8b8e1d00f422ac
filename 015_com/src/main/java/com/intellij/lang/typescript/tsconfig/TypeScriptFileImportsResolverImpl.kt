/*
 * Resolves TypeScript import specifiers to files, following either classic or node-style module
 * resolution as chosen by the resolve context. resolveFileModule picks the strategy and then
 * passes the hit through toPreferredFileModule. Both strategies first try the optional baseUrl,
 * path-mapping and rootDirs settings. They then fall back to walking node_modules or to a plain
 * relative lookup. Every lookup ends in loadModuleFromFile, which tries each configured extension,
 * or in a package directory load through nodeProcessor. All settings are read from resolveContext
 * on each call, so nothing is cached between lookups.
 */
package com.intellij.lang.typescript.tsconfig

import com.intellij.javascript.nodejs.ModuleType
import com.intellij.javascript.nodejs.NodeModuleDirectorySearchProcessor
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil
import com.intellij.lang.javascript.frameworks.modules.JSModulePathSubstitution
import com.intellij.lang.javascript.frameworks.modules.JSModuleReferenceBase
import com.intellij.lang.javascript.frameworks.modules.JSPathMappingsUtil
import com.intellij.lang.javascript.modules.NodeModuleUtil
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.FileTypeIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.Processor

/**
 * Resolves against the given extensions and file types; the extensions array is also what
 * getExtensionsWithDot hands back.
 */
open class TypeScriptFileImportsResolverImpl(protected val project: Project,
                                             private val resolveContext: TypeScriptImportResolveContext,
                                             private val nodeProcessor: NodeModuleDirectorySearchProcessor,
                                             private val extensions: Array<String>,
                                             private val fileTypes: Collection<FileType>) : TypeScriptFileImportsResolver {

    /**
     * Uses the TypeScript extensions and file types from TypeScriptFileImportsResolver and
     * TypeScriptUtil.
     */
    constructor(project: Project,
                resolveContext: TypeScriptImportResolveContext,
                nodeProcessor: NodeModuleDirectorySearchProcessor)
            : this(project, resolveContext, nodeProcessor, TypeScriptFileImportsResolver.TS_EXTENSIONS, TypeScriptUtil.TYPESCRIPT_FILE_TYPES)

    override fun getExtensionsWithDot(): Array<String> = extensions

    /**
     * Feeds every indexed file of each configured type in the scope to the processor, checking for
     * cancellation between types.
     */
    override fun processAllFilesInScope(includeScope: GlobalSearchScope, processor: Processor<in VirtualFile>) {
        fileTypes.forEach { fileType ->
            ProgressManager.checkCanceled()
            // A false result means the processor asked to stop, so the remaining file types are
            // skipped as well.
            if (!FileTypeIndex.processFiles(fileType, processor, includeScope)) return
        }
    }

    /**
     * @param containingFile - in case of non-classic resolution, only its parent is used
     */
    override fun resolveFileModule(moduleName: String, containingFile: VirtualFile): VirtualFile? {
        ProgressManager.checkCanceled()

        // A file with no parent cannot anchor any lookup, so there is nothing to resolve.
        val containingDirectory: VirtualFile = containingFile.parent ?: return null

        // With UNKNOWN resolution, the classic strategy is tried first. A miss there falls through
        // to the node strategy, while CLASSIC returns its result even when it is null.
        if (isClassic() || isUnknown()) {
            val result = classicNameResolver(moduleName, containingFile)
            if (result != null || isClassic()) {
                return this.toPreferredFileModule(result)
            }
        }

        val result = nodeModuleNameResolver(moduleName, containingDirectory)

        return this.toPreferredFileModule(result)
    }

    /**
     * When symlinks are preserved the file is returned as found; otherwise the canonical preferred
     * file is looked up for the project.
     */
    private fun toPreferredFileModule(file: VirtualFile?) = when {
        file == null -> null
        resolveContext.preserveSymlinks() -> file
        else -> JSModuleReferenceBase.getCanonicalPreferredFile(project, file)
    }

    /**
     * The order is: baseUrl/paths or rootDirs first, then node_modules for bare names or a
     * file/directory lookup for relative ones, and finally a plain file lookup.
     */
    private fun nodeModuleNameResolverWorker(moduleName: String, containingDirectory: VirtualFile): VirtualFile? {
        val optionalResolved = tryLoadModuleUsingOptionalResolutionSettings(moduleName, containingDirectory)
        if (optionalResolved != null) return optionalResolved

        if (!isExternalModuleNameRelative(moduleName)) {
            val nodeModulesFile = loadModuleFromNodeModules(moduleName, containingDirectory)
            if (nodeModulesFile != null) return nodeModulesFile
        } else {
            val resolved = nodeLoadModuleByRelativeName(moduleName, containingDirectory)
            if (resolved != null) return resolved
        }

        return loadModuleFromFile(moduleName, containingDirectory)
    }

    private fun isClassic(): Boolean = resolveContext.moduleResolution() == TypeScriptConfig.ModuleResolution.CLASSIC

    private fun isUnknown(): Boolean = resolveContext.moduleResolution() == TypeScriptConfig.ModuleResolution.UNKNOWN

    private fun hasPathMappings(): Boolean = resolveContext.pathsMappings().isNotEmpty()

    private val baseUrl: VirtualFile?
        get() = resolveContext.baseUrl()

    private val rootDirs: Collection<VirtualFile>
        get() = resolveContext.rootDirs()

    private val pathMappings: Collection<JSModulePathSubstitution>
        get() = resolveContext.pathsMappings()

    /**
     * Backslashes are normalized first, so ".\\a" counts as relative just like "./a". A Windows
     * drive-root path is also treated as relative here, which sends it through rootDirs and
     * directory loading rather than node_modules.
     */
    private fun isExternalModuleNameRelative(moduleName: String): Boolean {
        val path = FileUtil.toSystemIndependentName(moduleName)
        return path == "." || path == ".." ||
                path.startsWith("./") || path.startsWith("../") ||
                TypeScriptConfigUtil.isRootDiskPath(moduleName) // windows root disk dir consideration
    }

    private fun pathEndsWithDirectorySeparator(moduleName: String): Boolean = moduleName.endsWith("/")

    /**
     * Tries to resolve a non-relative module name as a file via reference paths, then via node_modules/@types.
     */
    private fun classicNameResolver(moduleName: String, containingFile: VirtualFile): VirtualFile? {
        // For bare names, reference-path lookup from the file comes before the @types-only
        // node_modules walk. Relative names get only a file lookup, never directory or
        // package.json loading.
        val containingDirectory: VirtualFile = containingFile.parent
        val optionalResolved = tryLoadModuleUsingOptionalResolutionSettings(moduleName, containingDirectory)
        if (optionalResolved != null) return optionalResolved
        if (!isExternalModuleNameRelative(moduleName)) {
            val iteratedOverParent = TypeScriptUtil.calcFileByReferencePath(project, containingFile, moduleName)
            if (iteratedOverParent != null) return iteratedOverParent

            return loadModuleFromNodeModulesAtTypes(moduleName, containingDirectory)
        } else {
            return loadModuleFromFile(moduleName, containingDirectory)
        }
    }

    private fun nodeModuleNameResolver(moduleName: String, containingDirectory: VirtualFile): VirtualFile? {
        return nodeModuleNameResolverWorker(moduleName, containingDirectory)
    }

    /**
     * Relative names can only be redirected by rootDirs, and bare names only by baseUrl and path
     * mappings.
     */
    private fun tryLoadModuleUsingOptionalResolutionSettings(moduleName: String, containingDirectory: VirtualFile): VirtualFile? {
        if (isExternalModuleNameRelative(moduleName)) {
            return tryLoadModuleUsingRootDirs(moduleName, containingDirectory)
        } else {
            return tryLoadModuleUsingBaseUrl(moduleName)
        }
    }

    /**
     * Without a baseUrl no path mapping is applied at all, even when mappings are configured.
     */
    private fun tryLoadModuleUsingBaseUrl(moduleName: String): VirtualFile? {
        val baseUrl: VirtualFile = this.baseUrl ?: return null

        if (hasPathMappings()) {
            val pathMappings: Collection<JSModulePathSubstitution> = this.pathMappings
            // Picks the best-matching mapping pattern along with the text captured by its star.
            val matchedElement = JSPathMappingsUtil.findMaxElementByPaths(moduleName, pathMappings)
            if (matchedElement != null) {
                val mapping: JSModulePathSubstitution = matchedElement.first as JSModulePathSubstitution
                val starCapture: String = matchedElement.second as String
                val mappingsAsFileReference = JSPathMappingsUtil.getMappings(mapping, starCapture, true)
                val mappingsAsExactReference = JSPathMappingsUtil.getMappings(mapping, starCapture, false)
                // A matched pattern with no targets ends resolution here, without the plain
                // baseUrl fallback below.
                if (mappingsAsExactReference.isEmpty() && mappingsAsFileReference.isEmpty()) return null
                (mappingsAsExactReference + mappingsAsFileReference)
                        .map { mappingOf -> JSPathMappingsUtil.replaceStarForMapping(mappingOf, starCapture) }
                        .mapNotNull { relativePath -> loader(moduleName = relativePath, containingDirectory = baseUrl) }
                        .firstOrNull()?.let { return it }
            }
        }

        // Reached when there are no mappings, no pattern matches, or none of the mapped targets
        // loads; the name is then tried as a path under baseUrl.
        return loader(moduleName, baseUrl)
    }

    private fun loadModuleFromNodeModules(moduleName: String, containingFile: VirtualFile): VirtualFile? {
        return loadModuleFromNodeModulesWorker(moduleName, containingFile, false)
    }

    /**
     * Applies only when the candidate path lies inside one of the rootDirs. The name is tried from
     * its own directory first, then re-rooted under every other rootDir.
     */
    private fun tryLoadModuleUsingRootDirs(moduleName: String, directory: VirtualFile): VirtualFile? {
        val rootDirs = this.rootDirs
        if (rootDirs.isEmpty()) return null
        val candidate = JSPathMappingsUtil.getStringPathRelativeBaseUrlOrSelfIfAbsolute(directory, moduleName)
        val enclosingRootDir = findRootDirWithLongestPrefix(candidate, directory)
        if (enclosingRootDir != null) {
            val resolved = loader(moduleName, directory)
            if (resolved != null) {
                return resolved
            }
            // Strips the enclosing root and its slash. For example, with rootDirs /src and /gen
            // and candidate /src/views/a, the suffix "views/a" is then tried under /gen.
            val suffix = candidate.substring(enclosingRootDir.path.length + 1)

            // otherwise, try resolving with other rootDirs
            return rootDirs
                    .filter { rootDir -> enclosingRootDir !== rootDir } // current root dir is already tried
                    .mapNotNull { rootDir -> loader(suffix, rootDir) }
                    .firstOrNull()
        }

        return null
    }

    /**
     * The classic mode looks up files only, while the other modes also allow directory loading via
     * package.json.
     */
    private fun loader(moduleName: String, containingDirectory: VirtualFile): VirtualFile? {
        return if (isClassic()) {
            loadModuleFromFile(moduleName, containingDirectory)
        } else {
            nodeLoadModuleByRelativeName(moduleName, containingDirectory)
        }
    }

    /**
     * The longest matching root wins. With rootDirs /a and /a/b, the candidate /a/b/c selects /a/b
     * because "/a/b/" is longer than "/a/".
     */
    private fun findRootDirWithLongestPrefix(candidate: String, directory: VirtualFile): VirtualFile? {
        var matchedRootDir: VirtualFile? = null
        var matchedNormalizedPrefix: String? = null
        for (rootDir in rootDirs) {
            // Appending '/' stops /app from matching a candidate such as /application/x.
            val rootDirPath = rootDir.path + '/'
            if (candidate.startsWith(rootDirPath) &&
                (matchedNormalizedPrefix == null || matchedNormalizedPrefix.length < rootDirPath.length)) {
                matchedRootDir = rootDir
                matchedNormalizedPrefix = rootDirPath
            }
        }
        return matchedRootDir
    }

    private fun loadModuleFromFile(moduleName: String, containingDirectory: VirtualFile): VirtualFile? {
        // A name ending in "/" denotes a directory, which this method never returns.
        if (moduleName.endsWith("/")) return null
        var resolvedFileName: String = JSPathMappingsUtil.getStringPathRelativeBaseUrlOrSelfIfAbsolute(containingDirectory, moduleName)

        // Splits the resolved path into its directory and last segment. A missing directory on the
        // same file system ends the lookup with null.
        val lastSlashIndex = resolvedFileName.lastIndexOf('/')
        val (directory, name) = if (lastSlashIndex >= 0) {
            val nextContainingDirectoryPath = resolvedFileName.substring(0, lastSlashIndex)
            val nextDirectory = containingDirectory.fileSystem.findFileByPath(nextContainingDirectoryPath) ?: return null
            nextDirectory to resolvedFileName.substring(lastSlashIndex + 1)
        } else {
            containingDirectory to moduleName
        }

        // Lookups go in this order: the name with each configured extension, then a JS name with
        // its extension swapped, then the exact name. Any step that finds a directory is rejected.
        val tsArg: VirtualFile? = directory.tryAddingExtensions(name)
        if (tsArg != null && !tsArg.isDirectory) {
            return tsArg
        }

        if (TypeScriptFileImportsResolver.hasJsExtension(name)) {
            val nameWithoutExtension: String = FileUtil.getNameWithoutExtension(name)
            val tsResult = directory.tryAddingExtensions(nameWithoutExtension) // strip the JS extension and try again
            if (tsResult != null && !tsResult.isDirectory) {
                return tsResult
            }
        }
        val rawResult: VirtualFile? = directory.findChild(name) // exact name, e.g. existing js/json/unknown types
        return if (rawResult != null && !rawResult.isDirectory) rawResult else null
    }

    /**
     * Extensions are tried in array order, and the first child that exists wins.
     */
    private fun VirtualFile.tryAddingExtensions(name: String): VirtualFile? {
        return extensions.firstNotNullOfOrNull { findChild(name + it) }
    }

    /**
     * Delegates to nodeProcessor as a node_modules-style directory and returns its main file, or
     * null when nothing loads.
     */
    private fun loadNodeModuleFromDirectory(directory: VirtualFile, considerPackageJson: Boolean): VirtualFile? {
        val result = nodeProcessor.loadDirectory(null, directory, ModuleType.NODE_MODULES_DIR, considerPackageJson)
        return result?.moduleMainFile
    }

    private fun nodeLoadModuleByRelativeName(moduleName: String, containingDir: VirtualFile): VirtualFile? {
        // A trailing slash skips the file attempt and goes straight to directory resolution.
        if (!pathEndsWithDirectorySeparator(moduleName)) {
            val resolvedFile = loadModuleFromFile(moduleName, containingDir)
            if (resolvedFile != null) {
                return resolvedFile
            }
        }

        // folder (directory) resolution
        val moduleDir: VirtualFile = JSPathMappingsUtil.getPathRelativeBaseUrl(containingDir, moduleName) ?: return null
        return loadNodeModuleFromDirectory(moduleDir, true /*considerPackageJson*/)
    }

    private fun loadModuleFromNodeModulesAtTypes(moduleName: String, containingDirectory: VirtualFile): VirtualFile? {
        return loadModuleFromNodeModulesWorker(moduleName, containingDirectory, true)
    }

    /**
     * Walks upward one node_modules level at a time. A directory's own node_modules child is used
     * when present; otherwise NodeModuleUtil supplies the closest resolve root above it.
     */
    private fun loadModuleFromNodeModulesWorker(moduleName: String, toSearchDir: VirtualFile, typesOnly: Boolean): VirtualFile? {
        var dir: VirtualFile? = toSearchDir
        while (dir != null) {
            val nearestNonEmptyNodeDir = dir
                    .findChild("node_modules")
                    ?: NodeModuleUtil.findUpClosestNodeModulesResolveRoot(dir)
                    ?: break

            val nearestNonEmptyNodeFile = loadModuleFromNodeModulesOneLevel(moduleName, nearestNonEmptyNodeDir, typesOnly)
            if (nearestNonEmptyNodeFile != null) {
                return nearestNonEmptyNodeFile
            }
            // continue from the directory above the one containing node_modules
            dir = nearestNonEmptyNodeDir.parent?.parent ?: return null
        }
        return null
    }

    private fun loadModuleFromNodeModulesOneLevel(moduleName: String, nearestNonEmptyNodeDir: VirtualFile, typesOnly: Boolean): VirtualFile? {
        val nodeModulesFile = if (typesOnly) null else loadModuleFromNodeModulesFolder(moduleName, nearestNonEmptyNodeDir)
        if (nodeModulesFile != null) {
            return nodeModulesFile
        }
        val typesLocationDir = nearestNonEmptyNodeDir.findChild("@types") ?: return null
        // Only scoped names are rewritten, so "lodash" is looked up as @types/lodash, while
        // "@scope/name" becomes @types/scope__name.
        val mangledModuleName = if (moduleName.startsWith("@")) convertToTypesDirectory(moduleName) else moduleName
        return loadModuleFromNodeModulesFolder(mangledModuleName, typesLocationDir)
    }

    /**
     * Tries the name as a file directly inside the folder, then as a package directory honoring
     * package.json.
     */
    private fun loadModuleFromNodeModulesFolder(moduleName: String, nodeModulesFolder: VirtualFile): VirtualFile? {
        val resolved = loadModuleFromFile(moduleName, nodeModulesFolder) ?: run {
             val moduleDir = JSPathMappingsUtil.getPathRelativeBaseUrl(nodeModulesFolder, moduleName)
             if (moduleDir != null) loadNodeModuleFromDirectory(moduleDir, true) else null
        }
        return resolved
    }

    companion object {
        /**
         * Converts a scoped package name to its @types directory name, e.g. `@scope/name` to `scope__name`.
         */
        fun convertToTypesDirectory(moduleName: String): String {
            var result = moduleName
            val scopeStopIndex = moduleName.indexOf('/')
            val length = moduleName.length
            if (scopeStopIndex != -1) {
                var additionalPathStartIndex = moduleName.indexOf('/', scopeStopIndex + 1)
                // With no second slash the whole name after "@" becomes the portion, and the
                // suffix is empty.
                if (additionalPathStartIndex == -1) {
                    additionalPathStartIndex = length
                }
                var additionalPortion = moduleName.substring(1, additionalPathStartIndex)

                additionalPortion = StringUtil.replace(additionalPortion, "/", "__")

                val additionalSuffix = if (additionalPathStartIndex == length - 1) "" else moduleName.substring(additionalPathStartIndex)

                result = additionalPortion + additionalSuffix
            }

            return result
        }
    }
}
