package com.intellij.recommenders.java.resolver

import com.intellij.openapi.roots.JdkOrderEntry
import com.intellij.openapi.roots.LibraryOrderEntry
import com.intellij.openapi.roots.ModuleRootManager
import com.intellij.openapi.roots.ModuleSourceOrderEntry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.recommenders.java.util.ModuleRevisionId
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Properties
import java.util.jar.JarFile
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Tells the coordinates of the module (library, JDK or sources) at a path, or null when it cannot.
 */
interface ModuleRevisionIdResolver {
  fun resolve(path: Path): ModuleRevisionId?
}

/** Asks one resolver about the path. */
internal class ModuleRevisionIdServiceRegistryClosure1x1(private val path: Path) : (ModuleRevisionIdResolver) -> ModuleRevisionId? {
  override fun invoke(resolver: ModuleRevisionIdResolver): ModuleRevisionId? = resolver.resolve(path)
}

/** The first content root of the module whose sources hold the file. */
internal fun ModuleSourceOrderEntryPath(entry: ModuleSourceOrderEntry): Path? =
  ModuleRootManager.getInstance(entry.ownerModule).contentRoots.firstOrNull()?.let { Paths.get(it.path) }

/** The home folder of the JDK. */
internal fun JdkOrderEntryPath(entry: JdkOrderEntry): Path? = entry.jdk?.homePath?.let { Paths.get(it) }

/** The JAR (or folder) of the library that holds the file: for a/b.jar!/p/C.class, a/b.jar. */
internal fun LibraryOrderEntryPath(entry: LibraryOrderEntry, file: VirtualFile): Path? =
  Paths.get(file.path.substringBefore("!/"))

/** A module's sources: the project's pom.xml at the content root gives its groupId, artifactId and version. */
class ByModuleSourceOrderEntryResolver : ModuleRevisionIdResolver {
  override fun resolve(path: Path): ModuleRevisionId? {
    val pom = path.resolve("pom.xml")
    if (!Files.isRegularFile(pom)) return null
    val factory = DocumentBuilderFactory.newInstance().apply { setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
    val project = runCatching { factory.newDocumentBuilder().parse(pom.toFile()) }.getOrNull()?.documentElement ?: return null
    fun child(name: String) = (0 until project.childNodes.length).map { project.childNodes.item(it) }
      .firstOrNull { it.nodeName == name }?.textContent?.trim()
    val artifact = child("artifactId") ?: return null
    return ModuleRevisionId.of(child("groupId") ?: return null, artifact, child("version") ?: return null)
  }
}

/** A JAR in a Maven repository folder: .../repository/group/as/path/module/revision/module-revision.jar. */
class ByLibraryOrderEntryResolver : ModuleRevisionIdResolver {
  override fun resolve(path: Path): ModuleRevisionId? {
    val names = path.map { it.toString() }
    val start = names.lastIndexOf("repository") + 1
    if (start == 0 || names.size - start < 4) return null
    val module = names[names.size - 3]
    val revision = names[names.size - 2]
    if (!names.last().startsWith("$module-$revision")) return null
    return ModuleRevisionId.of(names.subList(start, names.size - 3).joinToString("."), module, revision)
  }
}

/** A JDK home: its release file names the Java version. */
class ByJreReleaseFileResolver : ModuleRevisionIdResolver {
  override fun resolve(path: Path): ModuleRevisionId? {
    val release = path.resolve("release")
    if (!Files.isRegularFile(release)) return null
    val properties = Properties().apply { Files.newBufferedReader(release).use { load(it) } }
    val version = properties.getProperty("JAVA_VERSION")?.trim('"') ?: return null
    return ModuleRevisionId.of("jre", "jre", version)
  }
}

/** A JAR that Maven built: its META-INF/maven/.../pom.properties gives the coordinates. */
class ByMavenPomPropertiesResolver : ModuleRevisionIdResolver {
  override fun resolve(path: Path): ModuleRevisionId? {
    if (!Files.isRegularFile(path)) return null
    return runCatching {
      JarFile(path.toFile()).use { jar ->
        val entry = jar.entries().asSequence()
          .firstOrNull { it.name.startsWith("META-INF/maven/") && it.name.endsWith("/pom.properties") } ?: return null
        val properties = Properties().apply { jar.getInputStream(entry).use { load(it) } }
        ModuleRevisionId.of(properties.getProperty("groupId") ?: return null, properties.getProperty("artifactId") ?: return null,
                            properties.getProperty("version") ?: return null)
      }
    }.getOrNull()
  }
}

/** An OSGi bundle: its manifest's symbolic name and version. */
class ByOsgiManifestResolver : ModuleRevisionIdResolver {
  override fun resolve(path: Path): ModuleRevisionId? {
    if (!Files.isRegularFile(path)) return null
    return runCatching {
      JarFile(path.toFile()).use { jar ->
        val attributes = jar.manifest?.mainAttributes ?: return null
        val name = attributes.getValue("Bundle-SymbolicName")?.substringBefore(';')?.trim() ?: return null
        ModuleRevisionId.of(name, name, attributes.getValue("Bundle-Version") ?: return null)
      }
    }.getOrNull()
  }
}
