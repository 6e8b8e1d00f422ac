/*
 * Holds the rich text and icon from rendering, either possibly absent.
 */
package com.jetbrains.rdserver.ui

import com.jetbrains.ide.model.Icon
import com.jetbrains.ide.model.ModelRichText

data class RenderResult(val text: ModelRichText?, val icon: Icon?)
