/*
 * Supplies the standard JSF converters, resolved against the module's classpath. A static table
 * gives, for each converter, its id, its implementing class and the type it converts.
 * addJsfConverters turns that table into converter objects once per module and keeps them in a
 * cached value in the module's user data. It then copies the cached objects into the caller's set
 * on every call.
 */
package com.intellij.jsf.model.common;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JsfPredefinedConvertersDiscoverer implements JsfConvertersDiscoverer
{
  /**
   * Each entry is (converter id, converter class name, converted type name). The static block
   * below fills it, and the code here only reads it afterwards.
   */
  private static final Set<Trinity<String, String, String>> set = new HashSet<Trinity<String,String,String>>();
  /**
   * Key for the per-module cached converter set in the module's user data.
   */
  private static final Key<CachedValue<Set<JsfCommonConverter>>> CONVERTERS_VARS = Key.create("jsf predefined converters");

  static {
    set.add(Trinity.create("javax.faces.BigDecimal", "javax.faces.convert.BigDecimalConverter", BigDecimal.class.getName()));
    set.add(Trinity.create("javax.faces.BigInteger", "javax.faces.convert.BigIntegerConverter", BigInteger.class.getName()));
    set.add(Trinity.create("javax.faces.Boolean", "javax.faces.convert.BooleanConverter", Boolean.class.getName()));
    set.add(Trinity.create("javax.faces.Byte", "javax.faces.convert.ByteConverter", Byte.class.getName()));
    set.add(Trinity.create("javax.faces.Character", "javax.faces.convert.CharacterConverter", Character.class.getName()));
    set.add(Trinity.create("javax.faces.DateTime", "javax.faces.convert.DateTimeConverter", ""));
    set.add(Trinity.create("javax.faces.Double", "javax.faces.convert.DoubleConverter", Double.class.getName()));
    set.add(Trinity.create("javax.faces.Enum", "javax.faces.convert.EnumConverter", Enum.class.getName()));
    set.add(Trinity.create("javax.faces.Float", "javax.faces.convert.FloatConverter", Float.class.getName()));
    set.add(Trinity.create("javax.faces.Integer", "javax.faces.convert.IntegerConverter", Integer.class.getName()));
    set.add(Trinity.create("javax.faces.Long", "javax.faces.convert.LongConverter", Long.class.getName()));
    set.add(Trinity.create("javax.faces.Number", "javax.faces.convert.NumberConverter", Number.class.getName()));
    set.add(Trinity.create("javax.faces.Short", "javax.faces.convert.ShortConverter", Short.class.getName()));
  }

  public void addJsfConverters(@NotNull final Module module, @NotNull Set<JsfCommonConverter> converters) {
    CachedValue<Set<JsfCommonConverter>> cachedVars = module.getUserData(CONVERTERS_VARS);

    // On the first call for a module, the cached value is created and stored. Later calls reuse it
    // and recompute only when its dependencies change.
    if (cachedVars == null) {
      cachedVars = CachedValuesManager.getManager(module.getProject()).createCachedValue(new CachedValueProvider<Set<JsfCommonConverter>>() {
        public Result<Set<JsfCommonConverter>> compute() {
          Set<JsfCommonConverter> converterSet = new HashSet<JsfCommonConverter>();

          for (Trinity<String, String, String> entry : set) {
            converterSet.add(createConverter(entry.first, entry.second, entry.third, module));
          }

          // The set depends on project roots and on the out-of-code-block modification count.
          // Edits inside method bodies therefore keep the set, while root, library or structural
          // changes rebuild it.
          return Result.create(converterSet,
                               ProjectRootManager.getInstance(module.getProject()),
                               PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
        }
      }, false);

      module.putUserData(CONVERTERS_VARS, cachedVars);
    }

    // The converter objects use identity equality, and the cache returns the same instances until
    // it recomputes. Repeated calls into one set therefore add no duplicates.
    converters.addAll(cachedVars.getValue());
  }

  /**
   * Resolves both class names once, in the module-with-libraries scope. Either lookup yields null
   * when the class is not on the module's classpath.
   */
  @NotNull
  private static JsfCommonConverter createConverter(@NotNull final String converterId,
                                                    @NotNull final String converterClass,
                                                    @NotNull final String converterForClass, @NotNull final Module module)
  {
    final JavaPsiFacade facade = JavaPsiFacade.getInstance(module.getProject());
    final PsiClass converterPsiClass = facade.findClass(converterClass, GlobalSearchScope.moduleWithLibrariesScope(module));
    final PsiClass converterForPsiClass = facade.findClass(converterForClass, GlobalSearchScope.moduleWithLibrariesScope(module));

    return new JsfCommonConverter()
    {
      public String getConverterId() {
        return converterId;
      }

      public PsiType getForClass() {
        // Creates a new class type on each call, and returns null when the converted class was not
        // found.
        return converterForPsiClass == null ? null : facade.getElementFactory().createType(converterForPsiClass);
      }

      public PsiElement getIdentifyingElement() {
        // Null when the converter class could not be resolved in the module's scope.
        return converterPsiClass;
      }
    };
  }
}
