/*
 * Returns a directory from which IDEA can open a solution directory as a project. A virtual
 * solution that already has a .idea folder is used as it is. In every other case, a minimal
 * one-module project is written under .idea/.idea-backend, with the module rooted at the solution
 * directory, and that directory's absolute path is returned.
 */
package com.jetbrains.rdserver.startup

import java.io.File

internal fun generateIdeaProject(solutionDirectory: String, virtualSolution: Boolean): String {
    val solutionFile = File(solutionDirectory)

    // Only virtual solutions reuse the folder itself. An existing solution always gets the
    // generated backend project, even when .idea is present.
    if (virtualSolution && File(solutionFile, ".idea").exists()) return solutionFile.absolutePath

    val ideaBackendDir = File(solutionFile, ".idea/.idea-backend")

    // Example: a directory named App gives App.iml. nameWithoutExtension drops only the last
    // extension, so My.App gives My.iml.
    val imlFileName = solutionFile.nameWithoutExtension + ".iml"
    val imlPath = File(ideaBackendDir, imlFileName)
    val modulesXmlPath = File(ideaBackendDir, ".idea/modules.xml")

    // Files are written only when one of them is missing. If either is missing, both are
    // rewritten. If both exist, they are kept unchanged.
    if (!imlPath.exists() || !modulesXmlPath.exists()) {
        ideaBackendDir.mkdirs()
        generateImlFile(imlPath, solutionDirectory)
        modulesXmlPath.parentFile.mkdirs()
        generateModulesXml(modulesXmlPath, imlFileName)
    }
    return ideaBackendDir.absolutePath
}

// Module with the solution directory as both content root and source folder
private fun generateImlFile(file: File, contentRoot: String) {
    val content = """<?xml version="1.0" encoding="UTF-8"?>
<module type="JAVA_MODULE" version="4">
  <component name="NewModuleRootManager" inherit-compiler-output="true">
    <exclude-output />
    <content url="file:///$contentRoot">
      <sourceFolder url="file:///$contentRoot" isTestSource="false" />
    </content>
    <orderEntry type="inheritedJdk" />
    <orderEntry type="sourceFolder" forTests="false" />
  </component>
</module>"""

    file.writeText(content)
}

private fun generateModulesXml(file: File, imlFile: String) {
    // ${'$'} keeps Kotlin from interpolating, so the file holds the literal $PROJECT_DIR$ macro
    // for IDEA to resolve.
    val content = """<?xml version="1.0" encoding="UTF-8"?>
<project version="4">
  <component name="ProjectModuleManager">
    <modules>
      <module fileurl="file://${'$'}PROJECT_DIR${'$'}/$imlFile" filepath="${'$'}PROJECT_DIR${'$'}/$imlFile" />
    </modules>
  </component>
</project>"""

    file.writeText(content)
}
