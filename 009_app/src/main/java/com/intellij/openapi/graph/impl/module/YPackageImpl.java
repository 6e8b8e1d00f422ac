/*
 * Adapts a delegate object to the YPackage interface by forwarding each method to the delegate
 * held in packageDelegate. Interface arguments pass through unwrap before the call, and cursor and
 * module results pass through wrap afterwards. The constructor also hands the same delegate to
 * GraphBase, so the base class and this class work on one object.
 */
package com.intellij.openapi.graph.impl.module;

import b.i.K;
import b.i.L;
import b.i.w;

import com.intellij.openapi.graph.base.YCursor;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.module.YModule;
import com.intellij.openapi.graph.module.YPackage;
import com.intellij.openapi.graph.module.YPackageMenuListener;

import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.util.Hashtable;

import javax.swing.JMenu;

public class YPackageImpl extends GraphBase implements YPackage
{
  /**
   * The same object given to GraphBase, kept with its own type so the package methods can be
   * called without casting.
   */
  private final w packageDelegate;

  public YPackageImpl(w delegee)
  {
    super(delegee);
    packageDelegate = delegee;
  }

  public void initPackage(InputStream _inputStream)
  {
    packageDelegate.a(_inputStream);
  }

  public String getName()
  {
    return packageDelegate.f();
  }

  public YModule getModule(String _s)
  {
    // The delegate's module is passed through wrap and then cast to YModule, so a result of
    // another type would fail with a ClassCastException.
    return (YModule)wrap(packageDelegate.c(_s), YModule.class);
  }

  public YCursor getModuleNames()
  {
    return (YCursor)wrap(packageDelegate.c(), YCursor.class);
  }

  public YCursor getPackages()
  {
    return (YCursor)wrap(packageDelegate.a(), YCursor.class);
  }

  public Hashtable getModules()
  {
    // Unlike the cursor and module getters, this returns the delegate's table without passing it
    // through wrap.
    return packageDelegate.b();
  }

  /**
   * Each of the four addModule overloads calls a different delegate method. The two forms that
   * take a YModule first unwrap it to the delegate's module type.
   */
  public void addModule(YModule _yModule)
  {
    packageDelegate.a((L)unwrap(_yModule, L.class));
  }

  public void addModule(String _s, YModule _yModule)
  {
    packageDelegate.a(_s, (L)unwrap(_yModule, L.class));
  }

  public void addModule(String _s)
  {
    packageDelegate.d(_s);
  }

  public void addModule(String _s, String _s1)
  {
    packageDelegate.a(_s, _s1);
  }

  public void removeModule(String _s)
  {
    // Removal by name calls the single-string a method, while addModule(String) calls d.
    packageDelegate.a(_s);
  }

  public void addPackage(YPackage _yPackage)
  {
    packageDelegate.b((w)unwrap(_yPackage, w.class));
  }

  public void removePackage(YPackage _yPackage)
  {
    packageDelegate.a((w)unwrap(_yPackage, w.class));
  }

  public JMenu createMenu(YPackageMenuListener _yPackageMenuListener)
  {
    // The listener is unwrapped before the call, but the delegate's JMenu is returned without
    // going through wrap.
    return packageDelegate.a((K)unwrap(_yPackageMenuListener, K.class));
  }

  public void addToMenu(JMenu _jMenu, YPackageMenuListener _yPackageMenuListener)
  {
    packageDelegate.a(_jMenu, (K)unwrap(_yPackageMenuListener, K.class));
  }

  public void listModules()
  {
    packageDelegate.e();
  }

  public void addPropertyChangeListener(PropertyChangeListener _propertyChangeListener)
  {
    packageDelegate.a(_propertyChangeListener);
  }

  public void removePropertyChangeListener(PropertyChangeListener _propertyChangeListener)
  {
    packageDelegate.b(_propertyChangeListener);
  }
}
