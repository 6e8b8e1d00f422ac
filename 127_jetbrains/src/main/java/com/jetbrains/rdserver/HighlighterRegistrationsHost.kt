/*
 * Builds highlighter registration packs and a snapshot of the global color scheme from the IDE,
 * then sends both over the protocol. The constructor creates the host model and attaches a handler
 * to its registry. For a DefaultRegistryModel, the handler fires the packs and the scheme model.
 * Both are getters, so each fire rebuilds them from the current IDE state. Packs come from every
 * severity, the caret read/write info types, every color settings page descriptor and three fixed
 * ids. Duplicate attribute ids are dropped, and each id handed to a pack builder is also recorded
 * in a companion set shared by all instances.
 */
package com.jetbrains.rdserver

import com.intellij.application.options.colors.ColorSettingsUtil
import com.intellij.codeInsight.daemon.impl.HighlightInfoType
import com.intellij.codeInsight.daemon.impl.SeverityRegistrar
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.EffectType
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.options.colors.AttributesDescriptor
import com.intellij.openapi.options.colors.ColorSettingsPage
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.model.highlighterRegistration.ColorsSchemeEntry
import com.jetbrains.rider.model.highlighterRegistration.ColorsSchemeModel
import com.jetbrains.rider.model.highlighterRegistration.DefaultRegistryModel
import com.jetbrains.rider.model.highlighterRegistration.GreedySide
import com.jetbrains.rider.model.highlighterRegistration.HighlighterKind
import com.jetbrains.rider.model.highlighterRegistration.HighlighterProperties
import com.jetbrains.rider.model.highlighterRegistration.HighlighterRegistrationHostModel
import com.jetbrains.rider.model.highlighterRegistration.HighlighterRegistrationPack
import com.jetbrains.rider.model.highlighterRegistration.HighlighterSeverity
import com.jetbrains.rider.model.highlighterRegistration.IdeaEffectType
import com.jetbrains.rider.model.highlighterRegistration.IdeaHighlightInfoType
import com.jetbrains.rider.model.highlighterRegistration.IdeaTextAttributes
import com.jetbrains.rider.model.highlighterRegistration.IdeaTextAttributesKey
import com.jetbrains.rider.util.lifetime.Lifetime

class HighlighterRegistrationsHost(val lifetime: Lifetime, val protocol: IProtocol) {

  init {
    LOG.info("Preparing highlighter registrations")

    val model = HighlighterRegistrationHostModel.create(lifetime, protocol)
    model.registry.advise(lifetime) { registry ->
      if (registry !is DefaultRegistryModel) return@advise
      registry.registrationPacks.fire(highlighterRegistrations)
      registry.colorsScheme.fire(colorSchemesModel)
    }
    // Set only after the registry handler is attached.
    model.backendReady.set(true)

    LOG.info("Submitted highlighter registrations")
  }

  /**
   * Recomputed on each read. Order matters because add keeps the first pack for an attribute id. A
   * key first reached through a severity keeps that severity rather than the INFORMATION used for
   * settings-page descriptors.
   */
  private val highlighterRegistrations: List<HighlighterRegistrationPack>
    get() = mutableListOf<HighlighterRegistrationPack>().also { result ->
      val registeredIds = mutableSetOf<String>()
      // The first pack registered for an attribute id wins
      val add: (HighlighterRegistrationPack) -> Unit = { pack: HighlighterRegistrationPack ->
        if (!registeredIds.contains(pack.attributeId)) {
          result.add(pack)
          registeredIds.add(pack.attributeId)
        }
      }

      val severityRegistrar = SeverityRegistrar.getSeverityRegistrar(null)
      severityRegistrar.allSeverities.forEach { severity: HighlightSeverity ->
        val highlightInfoType = severityRegistrar.getHighlightInfoTypeBySeverity(severity)
        add(createPackForHighlightInfoType(highlightInfoType))
      }

      // These come after the severity loop, so if a severity already produced a pack with the same
      // attribute id, that earlier pack is kept.
      add(createPackForHighlightInfoType(HighlightInfoType.ELEMENT_UNDER_CARET_READ))
      add(createPackForHighlightInfoType(HighlightInfoType.ELEMENT_UNDER_CARET_WRITE))

      // Reads descriptors through ColorSettingsUtil.getAllAttributeDescriptors, while
      // convertEntries reads attributeDescriptors directly, so the two need not cover the same
      // keys.
      ColorSettingsPage.EP_NAME.extensions.forEach { colorSettingsPage ->
        ColorSettingsUtil.getAllAttributeDescriptors(colorSettingsPage).forEach { descriptor: AttributesDescriptor ->
          add(createPackForTextAttributesKey(descriptor.key, HighlightSeverity.INFORMATION))
        }
      }

      // Fixed ids with no info type; only FOLD_REGION_ID is registered as bulk-updatable.
      add(createPackForDummyAttribute(LINE_MARKER_ID, false))
      add(createPackForDummyAttribute(FOLD_REGION_ID, true))
      add(createPackForDummyAttribute(CUSTOM_HIGHLIGHTING_ID, false))
    }

  private fun createPackForDummyAttribute(attributeId: String, isBulkUpdatable: Boolean): HighlighterRegistrationPack {
    // The id is recorded before add checks for duplicates, so it lands in the shared set even if
    // this pack is dropped.
    _allRegisteredAttributeIds.add(attributeId)

    return HighlighterRegistrationPack(
      attributeId = attributeId,
      demoTextTag = "",
      infoType = null,
      properties = HighlighterProperties(
        kind = HighlighterKind.USUAL,
        isRecyclable = true,
        greedySide = GreedySide.NONE,
        isVerifiable = true,
        isBulkUpdatable = isBulkUpdatable,
        isVisibleIfFolded = true
      )
    )
  }

  /**
   * Delegates with the info type's attributes key and its severity.
   */
  private fun createPackForHighlightInfoType(infoType: HighlightInfoType): HighlighterRegistrationPack =
    createPackForTextAttributesKey(infoType.attributesKey, infoType.getSeverity(null))


  private fun createPackForTextAttributesKey(textAttributesKey: TextAttributesKey, severity: HighlightSeverity): HighlighterRegistrationPack {
    val attributeId = textAttributesKey.toAttributeId()
    // The log runs whatever add returns, so an id that is already registered is logged again.
    _allRegisteredAttributeIds.add(attributeId).let {
      LOG.info("Registered highlighter with ID $attributeId")
    }

    return HighlighterRegistrationPack(
      attributeId = attributeId,
      demoTextTag = "",
      infoType = IdeaHighlightInfoType(
        severity = severityToProtocol[severity] ?: HighlighterSeverity.INFO,
        attributesKey = IdeaTextAttributesKey(
          externalName = textAttributesKey.externalName,
          fallback = textAttributesKey.fallbackAttributeKey?.externalName
        )
      ),
      properties = HighlighterProperties(
        kind = HighlighterKind.USUAL,
        isRecyclable = true,
        greedySide = GreedySide.NONE,
        isVerifiable = true,
        isBulkUpdatable = false,
        isVisibleIfFolded = true
      )
    )
  }

  /**
   * Rebuilt on every read from whichever scheme is global at that moment.
   */
  private val colorSchemesModel: ColorsSchemeModel
    get() = EditorColorsManager.getInstance().globalScheme.let { scheme: EditorColorsScheme ->
      ColorsSchemeModel(
        name = scheme.name,
        entries = convertEntries(scheme)
      )
    }

  /**
   * Produces one entry per descriptor of every settings page, in page order. A key listed by two
   * pages yields two entries, unlike the deduplicated packs, and no entry is marked inherited.
   */
  private fun convertEntries(colorsScheme: EditorColorsScheme): List<ColorsSchemeEntry> {
    val result = mutableListOf<ColorsSchemeEntry>()

    ColorSettingsPage.EP_NAME.extensions.forEach { colorSettingsPage ->
      colorSettingsPage.attributeDescriptors.forEach { descriptor ->
        val attributeId = descriptor.key.toAttributeId()
        val colorsSchemeEntry = ColorsSchemeEntry(
          attributeId = attributeId,
          isInherited = false,
          attributes = convertAttributes(colorsScheme.getAttributes(descriptor.key))
        )
        result.add(colorsSchemeEntry)
      }
    }

    return result
  }

  companion object {
    val LOG: Logger = Logger.getInstance(HighlighterRegistrationsHost::class.java)

    /**
     * Only these five severities map directly; createPackForTextAttributesKey turns every other
     * one into INFO.
     */
    val severityToProtocol: Map<HighlightSeverity, HighlighterSeverity> = mapOf(
      HighlightSeverity.ERROR to HighlighterSeverity.ERROR,
      HighlightSeverity.WARNING to HighlighterSeverity.WARNING,
      HighlightSeverity.WEAK_WARNING to HighlighterSeverity.WEAK_WARNING,
      HighlightSeverity.INFORMATION to HighlighterSeverity.INFO,
      HighlightInfoType.ELEMENT_UNDER_CARET_SEVERITY to HighlighterSeverity.ELEMENT_UNDER_CARET
    )

    /**
     * convertAttributes turns unlisted effect types, including a missing one, into
     * LINE_UNDERSCORE.
     */
    val effectTypeToProtocol: Map<EffectType, IdeaEffectType> = mapOf(
      EffectType.LINE_UNDERSCORE to IdeaEffectType.LINE_UNDERSCORE,
      EffectType.WAVE_UNDERSCORE to IdeaEffectType.WAVE_UNDERSCORE,
      EffectType.BOXED to IdeaEffectType.BOXED,
      EffectType.STRIKEOUT to IdeaEffectType.STRIKEOUT,
      EffectType.BOLD_LINE_UNDERSCORE to IdeaEffectType.BOLD_LINE_UNDERSCORE,
      EffectType.BOLD_DOTTED_LINE to IdeaEffectType.BOLD_DOTTED_LINE
    )

    /**
     * Each color goes through toRgbColor, and the font type is passed unchanged.
     */
    fun convertAttributes(textAttributes: TextAttributes): IdeaTextAttributes = IdeaTextAttributes(
      foregroundColor = textAttributes.foregroundColor.toRgbColor(),
      backgroundColor = textAttributes.backgroundColor.toRgbColor(),
      effectColor = textAttributes.effectColor.toRgbColor(),
      errorStripeColor = textAttributes.errorStripeColor.toRgbColor(),
      effectType = effectTypeToProtocol[textAttributes.effectType] ?: IdeaEffectType.LINE_UNDERSCORE,
      fontType = textAttributes.fontType
    )


    /**
     * Shared by all instances and only ever added to. allRegisteredAttributeIds exposes this same
     * mutable set, so readers see later additions.
     */
    private val _allRegisteredAttributeIds = mutableSetOf<String>()
    val allRegisteredAttributeIds: Set<String>
      get() = _allRegisteredAttributeIds

    /**
     * These use the same IJ. prefix as ids from toAttributeId, and add keeps whichever pack with a
     * given id arrives first.
     */
    val LINE_MARKER_ID = "IJ.LINE_MARKER"
    val FOLD_REGION_ID = "IJ.FOLD_REGION"
    val CUSTOM_HIGHLIGHTING_ID = "IJ.CUSTOM_HIGHLIGHTING"
  }

}

/**
 * Prefixes the external name with IJ.; for example, an external name of ERRORS_ATTRIBUTES becomes
 * IJ.ERRORS_ATTRIBUTES.
 */
fun TextAttributesKey.toAttributeId(): String = "IJ." + externalName
