/*
 * Helps JPA entity generation scripts do their work: it picks the database tables out of a
 * selection, asks the user for a target package and directory, and runs a caller's action once for
 * each table. It also renders J2EE file templates, with optional reformatting as Kotlin, and turns
 * snake-case names into camel case. It reduces the schema relationships to simple Relation lists
 * keyed by table name. chooseDestinationAndRun sets myDestinationInfo, so that field can only be
 * read after a destination has been chosen.
 */
package com.intellij.jpa.scripts

import com.intellij.database.model.DasDataSource
import com.intellij.database.model.DasNamespace
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.util.DasUtil
import com.intellij.ide.fileTemplates.FileTemplateManager
import com.intellij.jpa.generation.DatabaseSchemaImporter
import com.intellij.jpa.generation.ui.DatabaseRelationshipData
import com.intellij.lang.Language
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.PsiNameHelper
import com.intellij.psi.codeStyle.CodeStyleManager
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser
import com.intellij.javaee.ui.DestinationChooserDialog
import com.intellij.jpa.JpaMessages
import java.io.File

object JpaScriptsHelper {
    private const val JAVA_EE_PLUGIN_ID = "com.intellij.javaee"

    /**
     * Assigned only when the user accepts the dialog, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var myDestinationInfo: DestinationInfo

    fun chooseDestinationAndRun(
            selection: Iterable<DasObject>,
            project: Project,
            action: (table: DasTable, packageName: String) -> Unit): File? {
        val application = ApplicationManager.getApplication()
        // In unit test mode no dialog is shown. Only objects that are tables themselves get the
        // action, with the fixed package "testPackage", and namespaces are not expanded.
        if (application.isUnitTestMode) {
            selection.filterIsInstance<DasTable>().forEach {
                action.invoke(it, "testPackage")
            }
            return null
        }

        // Each selected object is expanded into its tables, and duplicates are dropped. A table
        // selected both directly and through its schema therefore runs the action only once.
        val selectedTables = selection
                .flatMap { dasObject ->
                    val traverser = JBTreeTraverser.from(JpaScriptsHelperChooseDestinationAndRunSelectedTablesClosure1x1)
                    getChildTablesRecursively(dasObject, traverser)
                }
                .distinct()
                .filterIsInstance<DasTable>()
        // With no tables to process, a closure is scheduled on the UI thread and null is returned
        // without showing the dialog.
        if (selectedTables.isEmpty()) {
            application.invokeLater(JpaScriptsHelperChooseDestinationAndRunClosure2)
            return null
        }

        val chosenDestination = Ref.create<DestinationInfo>()
        // invokeAndWait blocks the calling thread until the dialog closes. The Ref carries the
        // result out of the lambda and stays null on cancel.
        application.invokeAndWait {
            val dialog = DestinationChooserDialog(project, JpaMessages.message("dialog.title.generate.entities"))
            dialog.show()
            if (dialog.isOK) {
                chosenDestination.set(DestinationInfo(
                        dialog.guessDirectory(), dialog.selectedPackage, dialog.overrideExistingFiles))
            }
        }
        if (!chosenDestination.isNull) {
            myDestinationInfo = chosenDestination.get()
            selectedTables.forEach {
                action.invoke(it, myDestinationInfo.chosenPackage)
            }
            // The chosen directory is returned to the caller, for example so that the generated
            // files can be found and reformatted.
            return myDestinationInfo.chosenDirectory
        }

        return null
    }


    fun saveFile(fileName: String, text: String, project: Project) {
        // The file write runs inside a write command action, as the platform requires for changes
        // made under a project command.
        WriteCommandAction.runWriteCommandAction(project, JpaScriptsHelperSaveFileClosure(fileName, text))
    }

    // Collects the tables of a table, namespace or data source
    internal fun getChildTablesRecursively(dasObject: DasObject, traverser: JBTreeTraverser<DasObject>): JBIterable<out DasObject> = when (dasObject) {
        is DasTable -> JBIterable.of(dasObject)
        is DasNamespace -> DasUtil.getTraversableChildren(dasObject,
                traverser.withRoot(dasObject)
                        .expand(JpaScriptsHelperGetChildTablesRecursivelyClosure)
                        .filter(JpaScriptsHelperGetChildTablesRecursivelyClosure2))
                .flatMap(JpaScriptsHelperGetChildTablesRecursivelyClosure3(traverser))
        is DasDataSource -> DasUtil.getTables(dasObject)
        else -> JBIterable.empty()
    }

    @JvmStatic
    fun createFromTemplate(templateName: String, attributes: Map<String, Any>, project: Project, reformat: Boolean): String {
        val generatedRawText = FileTemplateManager.getInstance(project)
                .getJ2eeTemplate(templateName).getText(attributes)

        // Without reformatting, the template output is returned exactly as rendered.
        if (!reformat) return generatedRawText

        // The rendered text is parsed as Kotlin inside a read action. If the Kotlin language is
        // not registered, a NullPointerException is thrown. Reformatting then happens in a write
        // command, and the reformatted in-memory text is returned, or the raw text if no file was
        // created.
        ReadAction.compute<PsiFile, Throwable> {
            val psiFileFactory = PsiFileFactory.getInstance(project)
            val language = Language.findLanguageByID("kotlin") ?: throw NullPointerException()
            psiFileFactory.createFileFromText(language, generatedRawText)
        }?.let { generatedFile ->
            WriteCommandAction.runWriteCommandAction(project, Runnable {
                val codeStyleManager = CodeStyleManager.getInstance(project)
                codeStyleManager.reformatText(generatedFile, listOf(generatedFile.textRange))
            })
            return generatedFile.text
        } ?: return generatedRawText
    }

    @JvmStatic
    fun createFromTemplate(templateName: String, attributes: Map<String, Any>, project: Project): String {
        // Convenience overload that never reformats.
        return createFromTemplate(templateName, attributes, project, false)
    }

    @JvmStatic
    fun toCamelCase(string: String, capitalize: Boolean): String {
        // Title-cases the words and then strips underscores before fixing the first letter. For
        // example, "order" becomes "Order" and, with capitalize false, "order" again.
        val result = StringUtil.toTitleCase(string)
                .replace("_", "")
                .let {
                    if (capitalize) {
                        return@let StringUtil.capitalize(it)
                    }
                    return@let StringUtil.decapitalize(it)
                }
        return result
    }

    fun reformatFile(generatedFile: File, project: Project) {
        // Passing refresh as true lets a file that was just written on disk be found. If no
        // virtual file exists, nothing is reformatted.
        val virtualFile = VfsUtil.findFileByIoFile(generatedFile, true)
        if (virtualFile != null) {
            ReadAction.compute<PsiFile, Throwable>(
                    JpaScriptsHelperReformatFileInlinedLetLambda1(virtualFile, project)
            )?.let { psiFile ->
                val runnable = JpaScriptsHelperReformatFileInlinedLetLambda2(psiFile, project)
                WriteCommandAction.runWriteCommandAction(project, runnable)
            }
        }
    }

    fun getColumnsInfo(table: DasTable, relations: Map<String, List<Relation>>): List<Column> {
        // Builds one Column per table column, in DasUtil's order, using the relations known for
        // this table.
        return DasUtil.getColumns(table).map(JpaScriptsHelperGetColumnsInfoClosure(relations, table)).toList()
    }

    fun calculateRelations(selection: Iterable<DasObject>, project: Project): Map<String, List<Relation>> {
        // Uses a data source from the selection if one is there, otherwise the parent data source
        // of the first element. An empty selection throws NoSuchElementException, and a missing
        // parent fails on the !!.
        val dataSource: DasDataSource = selection.firstOrNull { it is DasDataSource } as DasDataSource?
                ?: DasUtil.getParentOfClass(selection.first(), DasDataSource::class.java, false)!!
        val myRelationsMap = mutableMapOf<DasTable, MutableList<DatabaseRelationshipData.Role>>()
        // Relationships are computed for every table of the data source, not only the selected
        // ones, and are written into myRelationsMap.
        DatabaseSchemaImporter.calculateDefaultRelationships(
                DasUtil.getTables(dataSource), myRelationsMap, PsiNameHelper.getInstance(project))
        return simplifyMap(myRelationsMap)
    }

    private fun simplifyMap(myMap: Map<DasTable, List<DatabaseRelationshipData.Role>>): Map<String, List<Relation>> {
        // Tables are keyed by bare name, so same-named tables in different schemas collapse into
        // one key, and the later entry wins.
        return myMap.mapKeys { it.key.name }.mapValues {
            it.value.mapNotNull { role ->
                val roleOwner = role == role.relationship.source
                // A null containerType marks a single-valued side of the relationship.
                val singleSource = role.relationship.source.containerType == null

                val type: RelationType = calculateRelationType(singleSource,
                        role.relationship.target.containerType == null, roleOwner)

                val foreignTableRole = if (roleOwner) role.relationship.target else role.relationship.source
                val foreignTable = foreignTableRole.table.name
                // For the owning side, the local columns are the join sources and the foreign-key
                // columns are the join targets. For the other side, the two are swapped.
                val columnsLinks: List<String> = role.relationship.joins.map { join ->
                    if (roleOwner) join.source.name else join.target.name
                }
                val fkLinks = role.relationship.joins.map { join ->
                    if (roleOwner) join.target.name else join.source.name
                }
                // Many-to-many relationships are left out of the result.
                val relation = if (RelationType.ManyToMany == type) {
                    null
                } else {
                    Relation(roleOwner, type.name, foreignTable, columnsLinks, fkLinks)
                }
                return@mapNotNull relation
            }
        }
    }

    /**
     * If the source is a collection, the result is always ManyToMany. Otherwise a single target
     * gives OneToOne. A collection target gives ManyToOne for the owner and OneToMany for the
     * other side.
     */
    private fun calculateRelationType(singleSource: Boolean, singleTarget: Boolean, roleOwner: Boolean) = when {
        !singleSource -> RelationType.ManyToMany
        singleTarget -> RelationType.OneToOne
        roleOwner -> RelationType.ManyToOne
        else -> RelationType.OneToMany
    }

}
