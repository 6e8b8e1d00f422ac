/*
 * Abstract adapter that hands every editor operation to a graphlib mouse input editor peer without
 * wrapping, since all arguments and results are plain Java or Swing types. The enabled flag, the
 * editing flag and the change listeners are all kept by the peer, so querying them here reflects
 * the peer's state.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.AbstractMouseInputEditor;

import javax.swing.event.ChangeListener;

import graphlib.view.AbstractMouseInputEditorPeer;

public abstract class AbstractMouseInputEditorImpl extends GraphBase implements AbstractMouseInputEditor {
  private final AbstractMouseInputEditorPeer _delegee;

  public AbstractMouseInputEditorImpl( final AbstractMouseInputEditorPeer delegee ) {
    super(delegee);
    _delegee = delegee;
  }

  public boolean isEnabled() {
    return _delegee.isEnabled();
  }

  /**
   * The flag is stored only in the peer; isEnabled reads it back from there.
   */
  public void setEnabled(boolean enable) {
    _delegee.setEnabled(enable);
  }

  public boolean isInterestedInEvents() {
    return _delegee.isInterestedInEvents();
  }

  public boolean isEditing() {
    return _delegee.isEditing();
  }

  /**
   * Starting and stopping are both delegated, so isEditing reports whatever the peer set in
   * response.
   */
  public void startEditing() {
    _delegee.startEditing();
  }

  public void stopEditing() {
    _delegee.stopEditing();
  }

  /**
   * Listeners are registered on the peer itself, so change events come from the peer and reach the
   * listener object unchanged.
   */
  public void addChangeListener(ChangeListener listener) {
    _delegee.addChangeListener(listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    _delegee.removeChangeListener(listener);
  }
}
