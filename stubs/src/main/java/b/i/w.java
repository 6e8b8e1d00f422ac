// Stand-in for the host platform: only what the parts call.
package b.i;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import javax.swing.JMenu;

/** A package of modules, kept by name. */
public class w {
  private final Hashtable<String, Object> modules = new Hashtable<>();
  private final List<w> packages = new ArrayList<>();
  private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
  private String name;

  public w() {
  }

  public w(String name) {
    this.name = name;
  }

  public void a(InputStream in) {
  }

  public String f() {
    return name;
  }

  public Object c(String moduleName) {
    return modules.get(moduleName);
  }

  public Object c() {
    return null;
  }

  public Object a() {
    return null;
  }

  public Hashtable b() {
    return modules;
  }

  public void a(L module) {
    modules.put(module.getClass().getName(), module);
  }

  public void a(String moduleName, L module) {
    modules.put(moduleName, module);
  }

  public void d(String className) {
    modules.put(className, className);
  }

  public void a(String moduleName, String className) {
    modules.put(moduleName, className);
  }

  public void a(String moduleName) {
    modules.remove(moduleName);
  }

  public void b(w p) {
    packages.add(p);
  }

  public void a(w p) {
    packages.remove(p);
  }

  public JMenu a(K listener) {
    JMenu menu = new JMenu(name);
    a(menu, listener);
    return menu;
  }

  public void a(JMenu menu, K listener) {
  }

  public void e() {
    for (String n : modules.keySet()) System.out.println(n);
  }

  public void a(PropertyChangeListener l) {
    listeners.addPropertyChangeListener(l);
  }

  public void b(PropertyChangeListener l) {
    listeners.removePropertyChangeListener(l);
  }
}
