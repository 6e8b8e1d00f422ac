/*
 * Keeps, for each DOM element interface, a list of entries that pair a condition with a table
 * mapping element names to value converters. At construction every registered extension fills the
 * registry through registerValueConverter. Lookups on an element walk its runtime class's
 * interfaces to the first entry whose condition accepts it. The element's name then selects the
 * value converter. Each entry also carries a name converter whose completion variants are that
 * entry's registered names.
 */
package com.intellij.javaee.model.xml;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Consumer;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.SmartList;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ElementPresentationManager;
import com.intellij.util.xml.ResolvingConverter;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GenericNamedValueConvertersRegistryImpl extends GenericNamedValueConvertersRegistry {
  /**
   * Several entries may share one interface key; they are kept in registration order, and that
   * order decides which entry lookups reach first.
   */
  private final Map<Class, Collection<Info>> myInfoMap = new THashMap<Class, Collection<Info>>();

  public GenericNamedValueConvertersRegistryImpl() {
    // The registry is usable only after this loop, since every converter comes from the
    // extensions' consume callbacks.
    for (Consumer<GenericNamedValueConvertersRegistry> extension : EP_NAME.getExtensionList()) {
      extension.consume(this);
    }
  }

  public <T extends DomElement> void registerValueConverter(Class<T> domClass, Condition<T> condition, @NonNls String name, Converter converter) {
    final Info info = getOrCreateInfo(domClass, condition);
    // Registering the same name again under the same entry replaces the earlier converter.
    info.myMap.put(name, converter);
  }

  protected <T extends DomElement> Info getOrCreateInfo(final Class<T> domClass, final Condition<T> condition) {
    Collection<Info> infos = myInfoMap.get(domClass);
    if (infos == null) {
      infos = new SmartList<Info>();
      myInfoMap.put(domClass, infos);
    }
    for (Info info : infos) {
      // Conditions are compared by reference, so two distinct but equivalent condition objects
      // create two separate entries.
      if (info.myCondition == condition) return info;
    }

    final Info info = new Info();
    info.myMap = new THashMap<String, Converter>();
    // The name converter holds the entry itself, so names registered later also show up among its
    // variants.
    info.myNameConverter = new NameConverter(info);
    info.myCondition = (Condition<DomElement>)condition;
    infos.add(info);
    return info;
  }

  @NotNull
  public Converter getValueConverter(DomElement domElement) {
    final Info info = getInfo(domElement);
    // The name is read only when an entry matched; no entry, no name or no converter for that name
    // all yield the empty converter, never null.
    final String name = info == null ? null : ElementPresentationManager.getElementName(domElement);
    final Converter converter = name == null ? null : info.myMap.get(name);
    return converter == null ? Converter.EMPTY_CONVERTER : converter;
  }

  @NotNull
  public Converter getNameConverter(DomElement domElement) {
    final Info info = getInfo(domElement);
    return info == null ? Converter.EMPTY_CONVERTER : info.myNameConverter;
  }

  @NotNull
  public <T extends DomElement> Map<String, Converter> getConverters(Class<T> domClass) {
    final Collection<Info> infos = myInfoMap.get(domClass);
    if (infos == null) {
      return Collections.emptyMap();
    }
    final Map<String, Converter> map = new THashMap<String, Converter>();
    for (Info info : infos) {
      // When two entries register the same name, the entry added later overwrites the earlier one
      // in this merged copy.
      map.putAll(info.myMap);
    }
    return map;
  }

  @Nullable
  public <T extends DomElement> Converter getConverter(Class<T> domClass, final String name) {
    final Collection<Info> infos = myInfoMap.get(domClass);
    if (infos == null) return null;
    for (Info info : infos) {
      // Searches entries in registration order and returns the first holding the name; unlike
      // getConverters, the earliest entry wins.
      if (info.myMap.containsKey(name)) {
        return info.myMap.get(name);
      }
    }
    return null;
  }

  @Nullable
  protected Info getInfo(final DomElement domElement) {
    // Only interfaces the runtime class declares directly are checked, not their super-interfaces,
    // and the first entry whose condition accepts the element is returned.
    for (Class<?> aClass : domElement.getClass().getInterfaces()) {
      if (ReflectionUtil.isAssignable(DomElement.class, aClass)) {
        final Collection<Info> infos = myInfoMap.get(aClass);
        if (infos != null) {
          for (Info info : infos) {
            if (info.myCondition.value(domElement)) return info;
          }
        }
      }
    }
    return null;
  }


  protected static class Info {
    Condition<DomElement> myCondition;
    Map<String, Converter> myMap;
    Converter myNameConverter;
  }

  private static class NameConverter extends ResolvingConverter<String> {
    private final Info myInfo;

    NameConverter(final Info info) {
      myInfo = info;
    }

    @NotNull
    public Collection<String> getVariants(ConvertContext context) {
      // Completion offers exactly the names registered for this entry.
      return myInfo.myMap.keySet();
    }

    @Override
    public String fromString(@Nullable @NonNls String s, ConvertContext context) {
      // Names are kept as plain strings, so both directions pass the text through unchanged.
      return s;
    }

    @Override
    public String toString(@Nullable String s, ConvertContext context) {
      return s;
    }
  }
}
