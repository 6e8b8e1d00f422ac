/*
 * Collects the settings for a list chooser popup and turns them into an RdListPopup bound to a
 * PopupInteractionModel and an id. Title, renderer and a chosen-items callback are kept in mutable
 * fields by setters that return the same builder, so they can be chained in any order before
 * createPopup. The single-item and multi-item chosen callbacks are both turned into one function
 * over the list of chosen items, and whichever setter runs last wins. createPopup reads the fields
 * when it is called, so later setter calls don't reach a popup that was already built.
 */
package com.jetbrains.rdserver.ui

import com.intellij.openapi.ui.ListComponentUpdater
import com.intellij.openapi.ui.popup.IPopupChooserBuilder
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiElement
import com.intellij.util.Consumer
import com.intellij.util.Function
import com.intellij.util.Processor
import com.jetbrains.rider.model.popups.PopupInteractionModel
import java.awt.Component
import java.awt.Dimension
import java.awt.Font
import java.awt.event.ActionListener
import javax.swing.KeyStroke
import javax.swing.ListCellRenderer

/**
 * The model and id are only handed on to the popup, and list holds the items the popup offers.
 */
class RdPopupChooserBuilder<T>(private val popupInteractionModel: PopupInteractionModel, private val id: Int, list: List<T>) : IPopupChooserBuilder<T> {
  /**
   * Assigned once in init from the constructor argument and only read by createPopup.
   */
  private val list: List<T>
  private var title: String? = null
  private var renderer: ListCellRenderer<T>? = null
  /**
   * Stays null until setItemChosenCallback or setItemsChosenCallback runs, and takes every chosen
   * item as a list.
   */
  private var itemChosenCallback: ((List<T>) -> Unit)? = null

  init {
    this.list = list
  }

  /**
   * The namer is dropped and the builder comes back unchanged, so a chain of calls carries on.
   */
  override fun setNamerForFiltering(namer: Function<T, String>?): IPopupChooserBuilder<T> {
    //do nothing
    return this
  }

  override fun addListener(listener: JBPopupListener?): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setCancelOnClickOutside(cancelOnClickOutside: Boolean): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setItemSelectedCallback(c: Consumer<in T>): IPopupChooserBuilder<T?>? {
    TODO("not implemented")
  }

  override fun getBackgroundUpdater(): ListComponentUpdater<out PsiElement?> {
    return object : ListComponentUpdater<PsiElement?> {
      override fun replaceModel(data: MutableList<out PsiElement?>) {
        TODO("not implemented")
      }

      override fun paintBusy(paintBusy: Boolean) {
        //do nothing
      }
    }
  }

  override fun setCancelOnWindowDeactivation(cancelOnWindowDeactivation: Boolean): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setAutoselectOnMouseMove(doAutoSelect: Boolean): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  /**
   * A second call replaces the earlier title.
   */
  override fun setTitle(title: String): IPopupChooserBuilder<T> {
    this.title = title
    return this
  }

  /**
   * The cast is unchecked because of erasure, so a renderer for another element type is not
   * rejected here.
   */
  override fun setRenderer(renderer: ListCellRenderer<*>?): IPopupChooserBuilder<T> {
    @Suppress("UNCHECKED_CAST")
    this.renderer = renderer as ListCellRenderer<T>?
    return this
  }

  /**
   * Only the first chosen item reaches the callback. For a selection of [a, b] it gets a, and for
   * an empty selection it isn't called at all.
   */
  override fun setItemChosenCallback(callback: Consumer<T>): IPopupChooserBuilder<T> {
    itemChosenCallback = { selection: List<T> ->
      selection.firstOrNull()?.run {
        callback.consume(this)
      }
    }
    return this
  }

  /**
   * The whole selection is passed as a set, so duplicates collapse: [a, a, b] arrives as {a, b}.
   * An empty selection still calls the callback with an empty set. This replaces any callback set
   * by setItemChosenCallback.
   */
  override fun setItemsChosenCallback(callback: Consumer<in MutableSet<out T>>): IPopupChooserBuilder<T> {
    itemChosenCallback = { selection: List<T> ->
      callback.consume(selection.toMutableSet())
    }
    return this
  }

  /**
   * Each call builds a new popup from the current fields, and renderer and callback may still be
   * null here.
   */
  override fun createPopup(): JBPopup {
    return RdListPopup<T>(popupInteractionModel, id, title, list, renderer, itemChosenCallback)
  }

  override fun setMayBeParent(mayBeParent: Boolean): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setSelectionMode(selection: Int): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setCloseOnEnter(closeOnEnter: Boolean): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setAlpha(alpha: Float): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setSettingButton(button: Component?): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setAdText(ad: String?): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setAdText(ad: String?, alignment: Int): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setModalContext(modalContext: Boolean): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setAccessibleName(title: String?): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setSelectedValue(preselection: T?, shouldScroll: Boolean): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  /**
   * Like setMovable, setResizable and withHintUpdateSupply below, the value is ignored and the
   * popup gets no font from this builder.
   */
  override fun setFont(f: Font?): IPopupChooserBuilder<T> {
    //do nothing
    return this
  }

  override fun setMovable(forceMovable: Boolean): IPopupChooserBuilder<T> {
    //do nothing
    return this
  }

  override fun withHintUpdateSupply(): IPopupChooserBuilder<T> {
    //do nothing
    return this
  }

  override fun setResizable(forceResizable: Boolean): IPopupChooserBuilder<T> {
    //do nothing
    return this
  }

  /**
   * The processor is never called, so this builder offers no pinning.
   */
  override fun setCouldPin(callback: Processor<JBPopup>?): IPopupChooserBuilder<T> {
    //do nothing
    return this
  }

  /**
   * The callback is dropped, so it is never asked whether a cancel may go ahead.
   */
  override fun setCancelCallback(callback: Computable<Boolean>?): IPopupChooserBuilder<T> {
    //do nothing
    return this
  }

  override fun setRequestFocus(requestFocus: Boolean): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setUseDimensionServiceForXYLocation(use: Boolean): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setMinSize(dimension: Dimension?): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setDimensionServiceKey(key: String?): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setAutoSelectIfEmpty(autoselect: Boolean): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setCancelKeyEnabled(enabled: Boolean): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun registerKeyboardAction(keyStroke: KeyStroke?, actionListener: ActionListener?): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setAutoPackHeightOnFiltering(autoPackHeightOnFiltering: Boolean): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }

  override fun setVisibleRowCount(visibleRowCount: Int): IPopupChooserBuilder<T> {
    TODO("not implemented")
  }
}
