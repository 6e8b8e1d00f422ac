// Stand-in for the host platform: only what the parts call.
package org.intellij.plugins.intelliLang.inject.config;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.compiler.PatternCompiler;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.intellij.plugins.intelliLang.inject.AbstractLanguageInjectionSupport;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An injection of a language into the places its patterns accept, made by the support of its id. */
public class BaseInjection {
  private static final Pattern CALL = Pattern.compile("(\\w+)\\((.*)\\)");
  private static final Pattern STRING = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");

  private final String mySupportId;
  private String myInjectedLanguageId;
  private String myPrefix;
  private String mySuffix;
  private String myDisplayName = "";
  private InjectionPlace[] myPlaces = new InjectionPlace[0];

  public BaseInjection(String id, String injectedLanguageId, String prefix, String suffix) {
    mySupportId = id;
    myInjectedLanguageId = injectedLanguageId;
    myPrefix = prefix;
    mySuffix = suffix;
  }

  public BaseInjection(String id) {
    this(id, "", "", "");
  }

  public String getSupportId() {
    return mySupportId;
  }

  public String getInjectedLanguageId() {
    return myInjectedLanguageId;
  }

  public void setInjectedLanguageId(String injectedLanguageId) {
    myInjectedLanguageId = injectedLanguageId;
  }

  public String getPrefix() {
    return myPrefix;
  }

  public void setPrefix(String prefix) {
    myPrefix = prefix;
  }

  public String getSuffix() {
    return mySuffix;
  }

  public void setSuffix(String suffix) {
    mySuffix = suffix;
  }

  /** A name made from the injection's places. */
  public String getGeneratedName() {
    return String.join(", ", Arrays.stream(myPlaces).map(InjectionPlace::getText).toList());
  }

  /** Reads what a kind of injection adds to the stored form; the base adds nothing. */
  protected void readExternalImpl(org.jdom.Element e) {
  }

  /** Writes what a kind of injection adds to the stored form; the base adds nothing. */
  protected void writeExternalImpl(org.jdom.Element e) {
  }

  public String getDisplayName() {
    return myDisplayName;
  }

  public void setDisplayName(String displayName) {
    myDisplayName = displayName;
  }

  public InjectionPlace[] getInjectionPlaces() {
    return myPlaces;
  }

  public void setInjectionPlaces(InjectionPlace... places) {
    myPlaces = places;
  }

  /** Makes the places of the injection; a place-based injection keeps the places it was given. */
  public void generatePlaces() {
  }

  /** Enables or disables the place of that text, or all places where the text is null. */
  public void setPlaceEnabled(String text, boolean enabled) {
    myPlaces = Arrays.stream(myPlaces)
      .map(p -> text == null || text.equals(p.getText()) ? new InjectionPlace(p.getElementPattern(), enabled) : p)
      .toArray(InjectionPlace[]::new);
  }

  /** Takes the other injection's language, prefix, suffix, name and places. */
  public BaseInjection copyFrom(BaseInjection other) {
    myInjectedLanguageId = other.myInjectedLanguageId;
    myPrefix = other.myPrefix;
    mySuffix = other.mySuffix;
    myDisplayName = other.myDisplayName;
    myPlaces = other.myPlaces.clone();
    return this;
  }

  /** Whether an enabled place of the injection takes the element. */
  public boolean acceptsPsiElement(PsiElement element) {
    return Arrays.stream(myPlaces).anyMatch(place -> place.isEnabled() && place.getElementPattern().accepts(element));
  }

  public BaseInjection copy() {
    return new BaseInjection(mySupportId).copyFrom(this);
  }

  /**
   * Compiles a pattern written as a call of a static method of the support's pattern classes with string arguments,
   * such as {@code name("a")}; a text it cannot compile accepts nothing.
   */
  public PatternCompiler<PsiElement> getCompiler() {
    return (text, displayName) -> {
      ElementPattern<?> compiled = compile(text);
      return new ElementPattern<PsiElement>() {
        @Override
        public boolean accepts(Object o) {
          return compiled != null && compiled.accepts(o);
        }

        @Override
        public boolean accepts(Object o, ProcessingContext context) {
          return compiled != null && compiled.accepts(o, context);
        }

        @Override
        public String toString() {
          return text;
        }
      };
    };
  }

  private ElementPattern<?> compile(String text) {
    Matcher call = CALL.matcher(text.trim());
    if (!call.matches()) return null;
    List<String> arguments = new ArrayList<>();
    for (Matcher m = STRING.matcher(call.group(2)); m.find(); ) arguments.add(m.group(1).replaceAll("\\\\(.)", "$1"));
    for (Object support : host.Registry.extensions("org.intellij.intelliLang.languageSupport")) {
      if (!(support instanceof AbstractLanguageInjectionSupport) || !mySupportId.equals(((AbstractLanguageInjectionSupport)support).getId())) continue;
      for (Class<?> type : ((AbstractLanguageInjectionSupport)support).getPatternClasses()) {
        for (Method method : type.getMethods()) {
          if (method.getName().equals(call.group(1)) && Modifier.isStatic(method.getModifiers()) &&
              method.getParameterCount() == arguments.size() && Arrays.stream(method.getParameterTypes()).allMatch(p -> p == String.class)) {
            try {
              return (ElementPattern<?>)method.invoke(null, arguments.toArray());
            }
            catch (ReflectiveOperationException e) {
              return null;
            }
          }
        }
      }
    }
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BaseInjection other)) return false;
    return mySupportId.equals(other.mySupportId) && Objects.equals(myInjectedLanguageId, other.myInjectedLanguageId) &&
           Arrays.equals(Arrays.stream(myPlaces).map(InjectionPlace::getText).toArray(), Arrays.stream(other.myPlaces).map(InjectionPlace::getText).toArray());
  }

  @Override
  public int hashCode() {
    return Objects.hash(mySupportId, myInjectedLanguageId);
  }
}
