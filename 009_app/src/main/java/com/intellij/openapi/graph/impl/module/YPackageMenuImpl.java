/*
 * Adapts a delegate to YPackageMenu by forwarding three things to menuDelegate: menu creation,
 * filling an existing JMenu, and action events.
 */
package com.intellij.openapi.graph.impl.module;

import b.i.F;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.module.YPackageMenu;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;

public class YPackageMenuImpl extends GraphBase implements YPackageMenu
{
  private final F menuDelegate;

  public YPackageMenuImpl(F delegee)
  {
    super(delegee);
    menuDelegate = delegee;
  }

  public void addToMenu(JMenu _jMenu)
  {
    menuDelegate.a(_jMenu);
  }

  public JMenu createMenu()
  {
    return menuDelegate.a();
  }

  public void actionPerformed(ActionEvent _actionEvent)
  {
    // The event is passed straight through, with no wrapping.
    menuDelegate.actionPerformed(_actionEvent);
  }
}
