/*
 * Supplies the view resolver factories: extension-point contributions followed by five built-in
 * factories. The merged array is built lazily on the first getAllFactories call, then shared by
 * every instance through the static holder.
 */
package com.intellij.spring.web.mvc.views;

import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public class ViewResolverRegistryImpl extends ViewResolverRegistry {
  private final static NotNullLazyValue<ViewResolverFactory[]> ourFactories = new NotNullLazyValue<ViewResolverFactory[]>() {
    @NotNull
    @Override
    protected ViewResolverFactory[] compute() {
      final ViewResolverFactory[] builtInfactories = {new UrlBasedViewResolverFactory.MVC(), new UrlBasedViewResolverFactory.WEBFLUX(),
          new BeanNameViewResolverFactory(), new XmlViewResolverFactory(),
          new ResourceBundleViewResolverFactory()};

      // Extensions are placed before the built-ins, so callers walking the array in order meet
      // them first.
      return ArrayUtil.mergeArrays(ViewResolverFactory.EP_NAME.getExtensions(), builtInfactories);
    }
  };

  @Override
  public ViewResolverFactory[] getAllFactories() {
    return ourFactories.getValue();
  }
}
