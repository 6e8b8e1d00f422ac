/*
 * Reads a configuration metadata JSON document, either from a JSON PSI file or from a plain file
 * on disk, and turns each object in its "properties" array into an MnMetaConfigKey handed to a
 * caller's processor. Each property's type text is parsed into a PsiType through a project-wide
 * cached map. Its sourceType class is looked up in a per-parser class cache limited to the JSON
 * file's resolve scope or the module's runtime scope. The key's declaration points at a matching
 * setter or getter of that class, at the class itself, or at the JSON file when no class applies.
 * Read or parse failures are logged and yield no keys.
 */
package com.intellij.micronaut.config

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.intellij.json.psi.JsonFile
import com.intellij.microservices.config.ConfigKeyDocumentationProviderBase
import com.intellij.microservices.config.MetaConfigKey
import com.intellij.microservices.config.MetaConfigKey.AccessType
import com.intellij.microservices.config.MetaConfigKey.DeclarationResolveResult
import com.intellij.microservices.config.MetaConfigKey.DescriptionText
import com.intellij.microservices.config.RelaxedNames
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.LibraryOrderEntry
import com.intellij.openapi.roots.libraries.LibraryUtil
import com.intellij.openapi.util.io.StreamUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.openapi.vfs.JarFileSystem
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiType
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PropertyUtilBase
import com.intellij.psi.util.PsiModificationTracker
import com.intellij.util.IncorrectOperationException
import com.intellij.util.Processor
import com.intellij.util.SmartList
import com.intellij.util.containers.ConcurrentFactoryMap
import com.intellij.util.containers.FactoryMap
import com.intellij.util.text.CharSequenceReader
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.Properties

/**
 * Reads configuration metadata JSON and provides its properties as config keys.
 */
@Suppress("UnstableApiUsage")
class MnConfigurationMetadataParser {
  /**
   * Exactly one of jsonPsiFile and localJsonFile is non-null, depending on the constructor used;
   * processKeys and getFallbackDeclaration branch on which one it is.
   */
  private val jsonPsiFile: JsonFile?
  private val localJsonFile: File?
  private val libraryName: String
  /**
   * Class lookup cache whose search scope comes from the constructor, so the same class name may
   * resolve differently for two parsers.
   */
  private var caching: Caching

  /**
   * The library name used in declarations is the library's own name, else the containing jar's
   * file name, else "<unknown>".
   */
  constructor(jsonPsiFile: JsonFile) {
    this.jsonPsiFile = jsonPsiFile
    localJsonFile = null
    libraryName = getLibraryOrContainingJarName(jsonPsiFile)
    val resolveScope = jsonPsiFile.resolveScope
    caching = Caching(resolveScope)
  }

  /**
   * Local files use the module name as the library name and search classes in that module's
   * runtime scope.
   */
  constructor(localModule: Module, localJsonFile: File) {
    jsonPsiFile = null
    this.localJsonFile = localJsonFile
    libraryName = localModule.name
    val moduleRuntimeScope = localModule.getModuleRuntimeScope(false)
    caching = Caching(moduleRuntimeScope)
  }

  /**
   * The factory map runs findClass on the first lookup of a name and reuses the stored result
   * afterwards. '$' is replaced by '.', so a binary nested name such as a.B$C is searched as
   * a.B.C.
   */
  private class Caching(scope: GlobalSearchScope) {
    val cachedClasses: MutableMap<String, PsiClass?>
    init {
      val javaPsiFacade = JavaPsiFacade.getInstance(scope.project)
      cachedClasses = FactoryMap.create { key ->
        javaPsiFacade.findClass(key!!.replace('$', '.'), scope)
      }
    }
  }

  /**
   * Returns false only when the processor asks to stop. A missing file, unparsable content, a
   * non-object root or an absent "properties" array all return true with no keys reported.
   */
  fun processKeys(module: Module, processor: Processor<in MetaConfigKey>): Boolean {
    var reader: JsonReader? = null
    var rootObject: JsonObject
    var path: String? = null
    try {
      if (jsonPsiFile != null) {
        path = jsonPsiFile.virtualFile.path
        val content = VfsUtilCore.loadText(jsonPsiFile.virtualFile)
        reader = JsonReader(CharSequenceReader(content))
      }
      else {
        assert(localJsonFile != null)
        path = localJsonFile!!.path
        reader = JsonReader(BufferedReader(
          InputStreamReader(FileInputStream(localJsonFile), StandardCharsets.UTF_8)))
      }
      // Lenient mode lets Gson accept JSON that a strict reader would reject instead of failing
      // the whole file.
      reader.isLenient = true
      val parse = JsonParser.parseReader(reader)
      if (!parse.isJsonObject) {
        return true
      }
      rootObject = parse.asJsonObject
    }
    catch (ignored: ProcessCanceledException) {
      return true
    }
    catch (e: Throwable) {
      LOG.info("Error parsing Spring Boot metadata JSON from $path", e)
      return true
    }
    finally {
      // The reader is closed on every path out of the try, including the early returns, before any
      // properties are walked.
      StreamUtil.closeStream(reader)
    }
    val propertiesElement = rootObject[PROPERTIES]
    if (propertiesElement != null) {
      // Only reading and parsing are inside the try, so a "properties" value that is not an array,
      // or an element that is not an object, throws out of this method.
      val properties: JsonArray = propertiesElement.asJsonArray
      for (o in properties) {
        val next = o.asJsonObject
        val key = parseProperty(next, module)
        if (key != null) {
          // Stops at the first key the processor rejects, and the remaining properties are never
          // parsed.
          if (!processor.process(key)) return false
        }
      }
      return true
    }
    return true
  }

  /**
   * Returns null when the name is missing or blank, or when no declaration can be built. The
   * latter happens only for local files whose sourceType is absent or unresolved.
   */
  private fun parseProperty(property: JsonObject, module: Module): MetaConfigKey? {
    val configKeyName = getStringLiteral(property, NAME)
    if (configKeyName == null || configKeyName.isBlank()) {
      return null
    }
    val typeText = getStringLiteral(property, TYPE)
    // Metadata that declares java.util.Properties is typed as Map<String,String>, so it is handled
    // as a string map.
    val typeLiteral = if (Properties::class.java.name == typeText) "java.util.Map<java.lang.String,java.lang.String>" else typeText
    val typeWithAccess = getPsiTypeToAccessType(module.project, typeLiteral)
    val typeWithAccessType = typeWithAccess.first
    // DUMMY_TYPE's PsiType.NULL marks a missing or unparsable type text, and such keys get a null
    // type.
    val type: PsiType? = if (typeWithAccessType == DUMMY_TYPE.first) null else typeWithAccess.first

    val declaration = getDeclaration(property, configKeyName, type)
    if (declaration != null) {
      var type = type
      // A type taken from the resolved setter parameter or getter return type replaces the
      // metadata type. For example, metadata "java.lang.Integer" with a setter taking int gives
      // the key type int.
      if (declaration.third != null) {
        type = declaration.third
      }
      // Stores the module on the declaration element so the documentation provider can read it
      // back through this user-data key.
      declaration.second.putUserData(ConfigKeyDocumentationProviderBase.CONFIG_KEY_DECLARATION_MODULE, module)
      val configurationKey: MetaConfigKey = MnMetaConfigKey(
        declaration.second,
        declaration.first,
        configKeyName,
        getDescription(property),
        getValueAsString(property, DEFAULT_VALUE),
        type,
        typeWithAccess.second
      )
      return configurationKey
    }
    return null
  }

  private fun getDeclaration(entry: JsonObject,
                             configKeyName: String,
                             type: PsiType?): Triple<DeclarationResolveResult, PsiElement, PsiType?>? {
    val sourceTypeText = getStringLiteral(entry, SOURCE_TYPE)
    // Without a sourceType the declaration falls back to the JSON file and the result kind is
    // JSON.
    if (sourceTypeText.isNullOrEmpty()) {
      return getFallbackDeclaration(configKeyName, type, false)
    }
    val sourceTypeClass = caching.cachedClasses[sourceTypeText]
    if (sourceTypeClass != null) {
      val target = findPropertyNavigationTarget(sourceTypeClass, configKeyName)
      return Triple(DeclarationResolveResult.PROPERTY,
        MnConfigKeyDeclarationPsiElement(libraryName,
          sourceTypeClass,
          target.first,
          configKeyName,
          sourceTypeText,
          type),
        target.second)
    }
    // A sourceType that names no class in scope also falls back to the JSON file, marked
    // JSON_UNRESOLVED_SOURCE_TYPE.
    return getFallbackDeclaration(configKeyName, type, true)
  }

  private fun getFallbackDeclaration(configKeyName: String,
                                     type: PsiType?,
                                     unresolvedSourceTypeClass: Boolean): Triple<DeclarationResolveResult, PsiElement, PsiType?>? {
    // A local file has no PSI to navigate to, so there is no fallback and the property is dropped.
    if (jsonPsiFile == null) return null
    return Triple(if (unresolvedSourceTypeClass) DeclarationResolveResult.JSON_UNRESOLVED_SOURCE_TYPE else DeclarationResolveResult.JSON,
      MnConfigKeyDeclarationPsiElement(libraryName,
        jsonPsiFile,
        jsonPsiFile,
        configKeyName,
        configKeyName,
        type), null)
  }

  companion object {

    private const val PROPERTIES = "properties"

    private const val NAME = "name"

    private const val SOURCE_TYPE = "sourceType"

    private const val TYPE = "type"

    private const val DESCRIPTION = "description"

    private const val DEFAULT_VALUE = "defaultValue"

    private val LOG = Logger.getInstance(MnConfigurationMetadataParser::class.java)

    private val DUMMY_TYPE: Pair<PsiType, AccessType> = Pair(PsiType.NULL, AccessType.NORMAL)

    private fun getLibraryOrContainingJarName(jsonFile: JsonFile): String {
      val libraryEntry = LibraryUtil.findLibraryEntry(jsonFile.virtualFile, jsonFile.project)
      // Only library order entries are considered; a JSON file in module sources or outside any
      // library gets "<unknown>".
      if (libraryEntry is LibraryOrderEntry) {
        libraryEntry.libraryName?.let { return it }

        // Unnamed library: fall back to the name of the containing jar
        JarFileSystem.getInstance().getLocalByEntry(jsonFile.virtualFile)?.let { localFile ->
          return localFile.name
        }
      }
      return "<unknown>"
    }

    private fun getDescription(property: JsonObject): DescriptionText {
      val descriptionText = getStringLiteral(property, DESCRIPTION)
      return descriptionText?.let { MetaConfigKey.DescriptionText(it) } ?: MetaConfigKey.DescriptionText.NONE
    }

    /**
     * Returns null only when the member is absent. Other values are converted with Gson's
     * asString, which throws for a JSON object.
     */
    private fun getStringLiteral(jsonObject: JsonObject, propertyName: String): String? {
      val element = jsonObject[propertyName]
      return element?.asString
    }

    /**
     * A primitive default is returned as text. An array joins only its primitive elements with ",
     * ", so ["a", 1, {}] gives "a, 1". Objects and absent members give null.
     */
    private fun getValueAsString(jsonObject: JsonObject, propertyName: String): String? {
      val element = jsonObject[propertyName]
      if (element != null) {
        val propertyElement = element
        if (propertyElement.isJsonPrimitive) {
          return propertyElement.asJsonPrimitive.asString
        }
        else if (propertyElement.isJsonArray) {
          val array = propertyElement.asJsonArray
          val valueList: MutableList<String> = SmartList()
          for (jsonValue in array) {
            if (jsonValue.isJsonPrimitive) {
              val asString = jsonValue.asJsonPrimitive.asString
              valueList.add(asString)
            }
          }
          return StringUtil.join(valueList, ", ")
        }
      }
      return null
    }

    /**
     * The key is converted to a camel-case property name, and a setter is preferred over a getter.
     * If neither exists, the class itself is the target and no type override is returned.
     */
    private fun findPropertyNavigationTarget(sourceTypeClass: PsiClass,
                                             configKeyName: String): Pair<PsiElement, PsiType?> {
      val propertyName = RelaxedNames.separatedPropertyNameToCamelCase(configKeyName)

      val setter = PropertyUtilBase.findPropertySetter(sourceTypeClass, propertyName, false, false)
      if (setter != null) {
        // The setter found here is assumed to have a first parameter, and its type becomes the key
        // type.
        val type = setter.parameterList.getParameter(0)!!.type
        return Pair(setter, type)
      }

      val getter = PropertyUtilBase.findPropertyGetter(sourceTypeClass, propertyName, false, false)
      if (getter != null) {
        return Pair(getter, getter.returnType)
      }

      return Pair(sourceTypeClass, null)
    }

    /**
     * A null type text gives DUMMY_TYPE directly. Otherwise the parsed type and its access type
     * come from a per-project map that is cached until any PSI modification.
     */
    private fun getPsiTypeToAccessType(project: Project, type: String?): Pair<PsiType, AccessType> {
      if (type == null) {
        return DUMMY_TYPE
      }
      return CachedValuesManager.getManager(project).getCachedValue(project) {
        val elementFactory = JavaPsiFacade.getInstance(project).elementFactory
        val map = ConcurrentFactoryMap.createMap<String, Pair<PsiType, AccessType>> { t ->
          try {
            // Type text that cannot be parsed maps to DUMMY_TYPE instead of failing, so the
            // factory always yields a value.
            val psiType = elementFactory.createTypeFromText(t.replace('$', '.'), null)
            Pair(psiType, AccessType.forPsiType(psiType))
          }
          catch (ignored: IncorrectOperationException) {
            DUMMY_TYPE
          }
        }
        CachedValueProvider.Result.create(map, PsiModificationTracker.MODIFICATION_COUNT)
      }.let { cachedTypes ->
        cachedTypes[type] ?: error("cached types factory map got null value")
      }
    }
  }

}
