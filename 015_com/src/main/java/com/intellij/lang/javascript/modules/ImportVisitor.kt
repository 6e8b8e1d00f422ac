/*
 * Reports TypeScript imports that do not resolve and suggests installing the npm package or its
 * typings. Callbacks inherited from JSModuleVisitor drive the visitor. Imported bindings and
 * specifiers are handed to the owning inspection. Module strings go through checkImports, which
 * tries the node package route first and falls back to checking each reference. Every report takes
 * its severity from getProblemHighlightType, and shouldIgnoreErrors drops INFORMATION problems
 * outside on-the-fly highlighting.
 */
package com.intellij.lang.javascript.modules

import com.intellij.codeInsight.daemon.impl.analysis.XmlHighlightVisitor
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.javascript.nodejs.PackageJsonData
import com.intellij.javascript.nodejs.library.core.NodeCoreLibraryManager
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil
import com.intellij.lang.javascript.DialectDetector
import com.intellij.lang.javascript.JavaScriptBundle
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil
import com.intellij.lang.javascript.frameworks.modules.JSResolvableModuleReference
import com.intellij.lang.javascript.psi.JSCallExpression
import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiPolyVariantReference
import com.intellij.psi.PsiReference
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference
import com.intellij.psi.util.PsiUtilCore
import com.intellij.util.containers.ContainerUtil

/**
 * isServiceEnabled turns every problem this visitor computes through getProblemHighlightType from
 * ERROR into INFORMATION, so with it set a batch run reports none of them.
 */
internal class ImportVisitor internal constructor(
  private val inspection: TypeScriptCheckImportInspection,
  val holder: ProblemsHolder,
  private val isServiceEnabled: Boolean
) : JSModuleVisitor() {

  override fun isAvailable(element: PsiElement): Boolean {
    return DialectDetector.isTypeScript(element)
  }

  /**
   * The highlight type is computed before delegating, so a batch run with the service enabled
   * never reaches the inspection.
   */
  override fun visitES6ImportedBinding(importedBinding: ES6ImportedBinding) {
    if (!isAvailable(importedBinding)) return
    val problemHighlightType = getProblemHighlightType()
    if (shouldIgnoreErrors(problemHighlightType)) return
    inspection.visitES6ImportedBindingImpl(importedBinding, holder, problemHighlightType)
  }

  fun visitES6ImportExportSpecifier(node: ES6ImportExportSpecifier) {
    if (!isAvailable(node)) return
    // A missing declaration or from clause yields an empty list, so the specifier is still
    // checked.
    val resolvedFromClause = node.declaration?.fromClause?.resolveReferencedElements() ?: emptyList()
    // A shorthand ambient module declares no members, so any specifier imported from it is
    // accepted and nothing is checked.
    if (resolvedFromClause.any { it is TypeScriptModule && it.isShorthandAmbientModule }) return

    val problemHighlightType = getProblemHighlightType()
    if (shouldIgnoreErrors(problemHighlightType)) return
    inspection.visitSpecifierImpl(holder, node, problemHighlightType)
  }

  override fun processImport(literalElement: PsiElement,
                             quotedLiteralValue: String,
                             references: Array<out PsiReference>,
                             importResolver: JSModuleVisitor.ImportResolver,
                             pointerBuilder: JSModuleVisitor.ModulePointerBuilder) {
    checkImports(literalElement, quotedLiteralValue, references, importResolver, pointerBuilder)
  }

  override fun processRequire(element: JSCallExpression,
                              argument: JSLiteralExpression,
                              importResolver: JSModuleVisitor.ImportResolver,
                              pointerBuilder: JSModuleVisitor.ModulePointerBuilder) {
    // require calls are not checked by this visitor
  }

  private fun checkImports(psiElementForError: PsiElement,
                           refText: String,
                           references: Array<out PsiReference>,
                           importResolver: JSModuleVisitor.ImportResolver,
                           pointerBuilder: JSModuleVisitor.ModulePointerBuilder) {
    // The order matters: the package check may report and stop; otherwise any module found by the
    // resolver makes the import valid; only then are the individual references examined.
    if (checkAsNodePackage(psiElementForError, refText, importResolver, pointerBuilder)) return
    val resolvedImportModules = importResolver.resolveImportModules()
    if (resolvedImportModules.isNotEmpty()) return

    validateImportReferences(references)
  }

  private fun validateImportReferences(references: Array<out PsiReference>) {
    var hasReferenceResolves = false
    var errorReference: PsiReference? = null
    for (reference in references) {
      // Poly-variant references count as resolved if any variant exists; plain resolve is the
      // fallback.
      var resolved = reference is PsiPolyVariantReference && reference.multiResolve(false).isNotEmpty()
      if (!resolved) {
        resolved = reference.resolve() != null
        // Only the first unresolved reference that is not a JSResolvableModuleReference is kept as
        // the error target.
        if (!resolved && errorReference == null && reference !is JSResolvableModuleReference) {
          errorReference = reference
        }
      }
      // A FileReference counts only if it is the last segment, so in "./a/b" a resolved "a" with
      // an unresolved "b" still leaves the import unresolved.
      if (resolved && (reference !is FileReference || reference.isLast)) {
        hasReferenceResolves = true
      }
    }

    if (!hasReferenceResolves && references.isNotEmpty()) {
      // If every unresolved reference was a JSResolvableModuleReference, nothing is reported.
      val element = errorReference ?: return
      val problemHighlightType = getProblemHighlightType()
      if (shouldIgnoreErrors(problemHighlightType)) return

      holder.registerProblem(element, XmlHighlightVisitor.getErrorDescription(element), problemHighlightType)
    }
  }

  /**
   * Returns true when the import has been handled, either reported or accepted, so checkImports
   * stops; false lets the generic checks run.
   */
  private fun checkAsNodePackage(psiElementForError: PsiElement,
                                 refText: String,
                                 importResolver: JSModuleVisitor.ImportResolver,
                                 pointerBuilder: JSModuleVisitor.ModulePointerBuilder): Boolean {
    val moduleName = JSFileReferencesUtil.getNodeModuleName(refText)
    // Strings not accepted as node_modules package names are left to the generic reference checks.
    if (!JSFileReferencesUtil.isAcceptableNodeModulesPackageName(moduleName)) return false
    val containingFile = psiElementForError.containingFile
    val config = TypeScriptConfigUtil.getConfigForPsiFile(containingFile)
    if (!inspection.checkConfigIsAcceptable(config)) {
      return false
    }
    val contextFile = PsiUtilCore.getVirtualFile(containingFile) ?: return false
    val resolvedImportModules = importResolver.resolveImportModules()
    // An import that resolves to an acceptable module, or to more than one candidate, is accepted
    // without any report.
    if (resolvedImportModules.any { inspection.isAcceptableModule(it) }||resolvedImportModules.size>1) return true
    // The search for node_modules starts at the tsconfig file when there is one, otherwise at the
    // importing file.
    val configFile = config?.configFile ?: contextFile
    val nodeModulesDirectory = NodeModuleUtil.findUpClosestNodeModulesResolveRoot(configFile)
    var packageJson = NodeModuleUtil.findPackageJsonByNodeModules(nodeModulesDirectory)
    if (packageJson == null) {
      // Falls back to a package.json beside the config or importing file when no node_modules root
      // supplies one.
      packageJson = PackageJsonUtil.findChildPackageJsonFile(configFile.parent)
    }
    val moduleIsCoreNodeJS = NodeCoreLibraryManager.isCoreModuleName(moduleName)
    // Example: "lodash" expects "@types/lodash", while a core module such as "fs" expects
    // "@types/node".
    val expectedTypesName = if (moduleIsCoreNodeJS) "@types/node" else "@types/$moduleName"
    if (!moduleIsCoreNodeJS) {
      if (packageJson == null) return false
      val packageJsonData = PackageJsonData.getOrCreate(packageJson)
      // Typings already declared as a dependency mean there is nothing to suggest.
      if (packageJsonData.isDependencyOfAnyType(expectedTypesName)) return false
      if (!packageJsonData.isDependencyOfAnyType(moduleName)) {
        val modulePtr: InstallNodeModuleQuickFix.ModuleElement = pointerBuilder.createPointer()
        // With a tsconfig whose effective resolution is not CLASSIC, the reporter is not info-only
        // and true is returned. Otherwise the report is info-only, and false lets the reference
        // checks also run.
        val reportErrorOnly = (config != null && config.getEffectiveResolution() != TypeScriptConfig.ModuleResolution.CLASSIC)
        val errorReporter = createReporter(psiElementForError, moduleName, !reportErrorOnly)
        NpmUsedModulesInstalledInspection.reportModulesIsNotInstalledErrorWithFixes(modulePtr,
                                                  listOf(packageJson),
                                                  false,
                                                  nodeModulesDirectory,
                                                  errorReporter)
        return reportErrorOnly
      }
      // The package is declared as a dependency here, so what remains is whether its installed
      // directory provides typings.
      val typingsState = NpmUsedModulesInstalledInspection.modulePackageJsonHasTypings(moduleName, nodeModulesDirectory)
      if (typingsState === NpmUsedModulesInstalledInspection.ModuleTypingsState.HAS_TYPINGS) return false
      // A declared but missing module directory is reported as not installed, and the import
      // counts as handled.
      if (typingsState === NpmUsedModulesInstalledInspection.ModuleTypingsState.MODULE_DIRECTORY_NOT_EXIST) {
        val modulePtr: InstallNodeModuleQuickFix.ModuleElement = pointerBuilder.createPointer()
        val errorReporter = createReporter(psiElementForError, moduleName, false)
        NpmUsedModulesInstalledInspection.reportModulesIsNotInstalledErrorWithFixes(modulePtr,
                                                  listOf(packageJson),
                                                  true,
                                                  nodeModulesDirectory,
                                                  errorReporter)
        return true
      }
    }
    // Scoped packages never get a typings suggestion, so the generic checks take over.
    if (moduleName.startsWith("@")) {
      return false // scoped packages get no typings suggestion
    }
    // What remains is core modules and installed packages without typings; both get a
    // missing-typings report naming expectedTypesName.
    val modulePtr: InstallNodeModuleQuickFix.ModuleElement = pointerBuilder.createPointer()

    val element = ModuleElementWrapper(modulePtr, moduleName, expectedTypesName, psiElementForError)
    registerErrorWithFixes(packageJson, element, psiElementForError, moduleName, resolvedImportModules)
    return true
  }

  private fun createReporter(psiElementForError: PsiElement, moduleName: String, infoOnly: Boolean): NpmUsedModulesInstalledInspection.Reporter {
    // infoOnly is passed unchanged to ErrorReporter along with this visitor.
    return ErrorReporter(this, psiElementForError, moduleName, infoOnly)
  }

  private fun registerErrorWithFixes(packageJson: VirtualFile?,
                                     moduleElementWrapper: InstallNodeModuleQuickFix.ModuleElement,
                                     psiElementForError: PsiElement,
                                     moduleName: String,
                                     resolvedImportModules: Collection<PsiElement>) {
    // Without a package.json the fix installs with no target file; otherwise it adds the typings
    // to that package.json's devDependencies.
    val installNodeModuleQuickFix: InstallNodeModuleQuickFix =
      if (packageJson == null) InstallNodeModuleQuickFix(moduleElementWrapper, emptyList()) else InstallNodeModuleAddToDevDependenciesQuickFix(
        moduleElementWrapper, listOf(packageJson))
    val range = inspection.getRangeForError(psiElementForError, moduleName)
    // When the resolver still found modules, the missing typings are reported only as INFORMATION.
    val defaultHighlight = if (resolvedImportModules.isNotEmpty()) ProblemHighlightType.INFORMATION else getProblemHighlightType()
    if (shouldIgnoreErrors(defaultHighlight)) return
    holder.registerProblem(psiElementForError, JavaScriptBundle.message("typescript.types.module.not.installed.warning", moduleName),
                           defaultHighlight, range, installNodeModuleQuickFix)
  }

  fun shouldIgnoreErrors(problemHighlightType: ProblemHighlightType): Boolean {
    // On-the-fly highlighting keeps INFORMATION problems; only batch runs drop them, and ERROR
    // problems are never dropped.
    return !holder.isOnTheFly && problemHighlightType === ProblemHighlightType.INFORMATION
  }

  fun getProblemHighlightType(): ProblemHighlightType {
    // Every severity decision in this visitor passes through here, except the informational
    // downgrade in registerErrorWithFixes.
    return if (isServiceEnabled) ProblemHighlightType.INFORMATION else ProblemHighlightType.ERROR
  }
}
