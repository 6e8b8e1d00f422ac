/*
 * Checks that the shared-index settings page builds only the sections whose isAvailableFor returns
 * true, and gives each one the scope tied to its mode. Sections are registered as extensions and
 * the page's component is created. The names recorded by each section's build call are then
 * compared in order.
 */
package com.intellij.indexing.shared.download

import com.intellij.openapi.project.Project
import com.intellij.ui.layout.RowBuilder
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SharedIndexConfigurableTest {
  /**
   * Each built section appends "name:scopeName" here, so the list records both which sections were
   * built and in what order.
   */
  private val built = mutableListOf<String>()

  private inner class Section(private val name: String, override val mode: SharedIndexConfigurableMode, private val available: Boolean)
    : SharedIndexSuggesterConfigurable {
    override fun isAvailableFor(project: Project) = available

    override fun buildProjectPanelPanel(project: Project, scope: SharedIndexesConfigurableScope, builder: RowBuilder) {
      // The cast assumes the page passes a SharedIndexesConfigurableScopeBase, whose name is what
      // the assertion compares.
      built += "$name:${(scope as SharedIndexesConfigurableScopeBase).name}"
    }
  }

  @Test
  fun `the settings page builds the available sections in the scope of their mode`() {
    host.Registry.addExtension(EP_NAME.name, Section("jdk", SharedIndexConfigurableMode.PreBuilt, true))
    // Registered but unavailable, so it must not appear in the built list.
    host.Registry.addExtension(EP_NAME.name, Section("hidden", SharedIndexConfigurableMode.PreBuilt, false))
    host.Registry.addExtension(EP_NAME.name, Section("custom", SharedIndexConfigurableMode.CustomBuilt, true))
    host.Registry.addExtension(EP_NAME.name, Section("extra", SharedIndexConfigurableMode.Additional, true))

    SharedIndexConfigurable(object : Project {}).createComponent()

    // The expected order is Additional, then PreBuilt, then CustomBuilt, not the order of
    // registration; the modes map to the scopes additional, public and custom.
    assertEquals(listOf("extra:additional", "jdk:public", "custom:custom"), built)
  }
}
