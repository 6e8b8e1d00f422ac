/*
 * Collects functions that map a DOM element to a table-info object. The constructor hands the
 * registry to every extension registered under the tableInfoProvider extension point, and each
 * extension registers its functions into it. getRegistry returns the shared service instance.
 */
package com.intellij.jpa;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.util.Consumer;
import com.intellij.util.NullableFunction;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class ORMHelperRegistry {
  public static final ExtensionPointName<Consumer<ORMHelperRegistry>> EP_NAME = ExtensionPointName.create("com.intellij.javaee.tableInfoProvider");

  public ORMHelperRegistry() {
    for (Consumer<ORMHelperRegistry> helper : EP_NAME.getExtensionList()) {
      helper.consume(this);
    }
  }

  public static ORMHelperRegistry getRegistry() {
    return ServiceManager.getService(ORMHelperRegistry.class);
  }


  private final ArrayList<NullableFunction<DomElement, Object>> myProviders = new ArrayList<NullableFunction<DomElement, Object>>();

  public void registerTableInfoProvider(NullableFunction<DomElement, Object> provider) {
    myProviders.add(provider);
  }

  @Nullable
  public Object getTableInfoProvider(DomElement element) {
    // Providers are asked in registration order, and the first non-null answer wins.
    for (NullableFunction<DomElement, Object> provider : myProviders) {
      Object infoProvider = provider.fun(element);
      if (infoProvider != null) return infoProvider;
    }
    // With no provider answer, falls back to the nearest enclosing TableInfoProvider DOM element.
    // Strict lookup skips the element itself, even when it is a TableInfoProvider.
    return DomUtil.getParentOfType(element, TableInfoProvider.class, true);
  }

}
