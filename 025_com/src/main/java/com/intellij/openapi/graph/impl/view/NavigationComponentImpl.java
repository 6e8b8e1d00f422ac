/*
 * Adapter that exposes a bi instance through the NavigationComponent interface; the same object is
 * given to GraphBase and kept in a field, and every property getter and setter forwards straight
 * to one of its short-named methods with no checks or conversion.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.NavigationComponent;

import javax.swing.JPanel;

import z.c.bi;

public class NavigationComponentImpl extends GraphBase implements NavigationComponent {
  /**
   * Typed as bi so the forwarding calls need no casts; since getJPanel returns it as is, bi is a
   * JPanel and callers get this very panel.
   */
  private final bi _delegee;

  public NavigationComponentImpl(final bi delegee) {
    super(delegee);
    _delegee = delegee;
  }

  @Override
  public JPanel getJPanel() {
    return _delegee;
  }

  @Override
  public boolean isShowNavigationControls() {
    return _delegee.z();
  }

  @Override
  public void setShowNavigationControls(final boolean _b) {
    _delegee.z(_b);
  }

  /**
   * Getter and setter pairs do not share letters: c() reads the zoom-button flag while c(boolean)
   * writes the fit-content flag, and z() and z(double), b() and b(double), A() and A(double)
   * likewise touch different properties, so match by the method here, not by the delegate name.
   */
  @Override
  public boolean isShowFitContentButton() {
    return _delegee.f_12();
  }

  @Override
  public void setShowFitContentButton(final boolean _b) {
    _delegee.c(_b);
  }

  @Override
  public boolean isShowZoomButtons() {
    return _delegee.c();
  }

  @Override
  public void setShowZoomButtons(final boolean _b) {
    _delegee.f_13(_b);
  }

  @Override
  public boolean isShowZoomSlider() {
    return _delegee.x();
  }

  @Override
  public void setShowZoomSlider(final boolean _b) {
    _delegee.b(_b);
  }

  @Override
  public double getScrollStepSize() {
    return _delegee.f_14();
  }

  @Override
  public void setScrollStepSize(final double _v) {
    _delegee.b(_v);
  }

  @Override
  public void setButtonZoomFactor(final double _v) {
    _delegee.z(_v);
  }

  @Override
  public double getButtonZoomFactor() {
    return _delegee.b();
  }

  @Override
  public void setShowLabelsOnSlider(final boolean _b) {
    _delegee.x(_b);
  }

  @Override
  public boolean isShowLabelsOnSlider() {
    return _delegee.A();
  }

  @Override
  public void setMaxZoomLevel(final double _v) {
    _delegee.f(_v);
  }

  @Override
  public double getMaxZoomLevel() {
    return _delegee.z_4();
  }

  @Override
  public void setMinZoomLevel(final double _v) {
    _delegee.A(_v);
  }

  @Override
  public double getMinZoomLevel() {
    return _delegee.A_3();
  }

  @Override
  public byte getOrientation() {
    return _delegee.f_15();
  }

  @Override
  public void setOrientation(final byte _b) {
    _delegee.f_16(_b);
  }

  @Override
  public boolean isConsiderZoomLevel() {
    return _delegee.b_3();
  }

  @Override
  public void setConsiderZoomLevel(final boolean _b) {
    _delegee.A(_b);
  }
}
