// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

import java.awt.Component;

public class DataManager {
  private static final DataManager instance = new com.intellij.ide.impl.DataManagerImpl();

  public static DataManager getInstance() {
    return instance;
  }

  public DataContext getDataContext() {
    return new DataContext() {};
  }

  public DataContext getDataContext(Component component) {
    return new DataContext() {
      @Override
      public Object getData(String dataId) {
        for (Component c = component; c != null; c = c.getParent()) {
          if (c instanceof javax.swing.JComponent jc &&
              jc.getClientProperty(DataManager.class) instanceof com.intellij.openapi.actionSystem.DataProvider provider) {
            Object data = provider.getData(dataId);
            if (data != null) return data;
          }
          if (c instanceof com.intellij.openapi.actionSystem.DataProvider provider) {
            Object data = provider.getData(dataId);
            if (data != null) return data;
          }
          if (c instanceof com.intellij.openapi.actionSystem.UiDataProvider provider) {
            Object[] data = new Object[1];
            provider.uiDataSnapshot(new com.intellij.openapi.actionSystem.DataSink() {
              @Override
              public <T> void set(com.intellij.openapi.actionSystem.DataKey<T> key, T value) {
                if (data[0] == null && value != null && key.getName().equals(dataId)) data[0] = value;
              }
            });
            if (data[0] != null) return data[0];
          }
        }
        // every component of the stand-in host's one project window is in that project
        return component != null && com.intellij.openapi.actionSystem.CommonDataKeys.PROJECT.getName().equals(dataId) ? host.Registry.project() : null;
      }
    };
  }

  /** The provider kept on the component, or the component itself where it is one. */
  public static com.intellij.openapi.actionSystem.DataProvider getDataProvider(javax.swing.JComponent component) {
    return component.getClientProperty(DataManager.class) instanceof com.intellij.openapi.actionSystem.DataProvider provider ? provider
           : component instanceof com.intellij.openapi.actionSystem.DataProvider p ? p : null;
  }

  /** The provider answers for the component and its children (kept on the component). */
  public static void registerDataProvider(javax.swing.JComponent component, com.intellij.openapi.actionSystem.DataProvider provider) {
    component.putClientProperty(DataManager.class, provider);
  }

  public org.jetbrains.concurrency.Promise<DataContext> getDataContextFromFocusAsync() {
    return org.jetbrains.concurrency.Promises.resolvedPromise(getDataContext());
  }

  /** The data context of the focused component (the stand-in host has no focus: its plain context). */
  public com.intellij.openapi.util.AsyncResult<DataContext> getDataContextFromFocus() {
    return new com.intellij.openapi.util.AsyncResult<DataContext>().setDone(getDataContext());
  }
}
