/*
 * Supplies the known JSF context parameter names, a value converter for some of them, and their
 * default texts through the ContextParamsProvider hooks. A static initializer fills one shared map
 * from parameter name to a pair of converter and default text. Each public method reads that map
 * through getJsfContextParams, which hands it back only when JsfCommonUtils reports JSF support
 * for the module, and an empty map otherwise. So for a module without JSF, no names are offered
 * and every converter and default lookup returns null.
 */
package com.intellij.jsf.providers;

import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.javaee.model.xml.converters.ContextParamsProvider;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.converters.values.BooleanValueConverter;
import com.intellij.util.xml.converters.values.NumberValueConverter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfContextParamsProvider extends ContextParamsProvider {

  /**
   * Each value is a pair of a converter, which may be null, and a default text, which is never
   * null. Only the static initializer writes to it, so every caller gets this same instance.
   */
  private static final Map<String, Pair<Converter, String>> jsfParams = new HashMap<String, Pair<Converter, String>>();
  /**
   * One instance is shared by every entry added through addBooleanInitParam.
   */
  private static final BooleanValueConverter myBooleanValueConverter = new BooleanValueConverter(true);
  /**
   * Shared by every numeric entry, whose values are handled as Integer text.
   */
  private static final NumberValueConverter myNumberValueConverter = new NumberValueConverter(Integer.class, true);

  static {
    // A name-only entry gets a null converter and an empty default text.
    addInitParam("com.sun.faces.managedBeanFactoryDecoratorClass");
    addInitParam("javax.faces.STATE_SAVING_METHOD", null, "server");
    addInitParam("javax.faces.DEFAULT_SUFFIX", null, ".jsp");
    addInitParam("javax.faces.CONFIG_FILES");
    addInitParam("javax.faces.PROJECT_STAGE", null, "Production");
    addInitParam("javax.faces.LIFECYCLE_ID");
    addInitParam("javax.faces.RESOURCE_EXCLUDES", null, ".class .jsp .jspx .properties .xhtml .groovy");
    // A numeric entry keeps its default exactly as given, so this name maps to the number
    // converter and "15".
    addInitParam("com.sun.faces.numberOfViewsInSession", myNumberValueConverter, "15");
    addInitParam("com.sun.faces.NUMBER_OF_VIEWS_IN_SESSION", myNumberValueConverter, "15");
    addInitParam("com.sun.faces.numberOfLogicalViews", myNumberValueConverter, "15");
    addInitParam("com.sun.faces.NUMBER_OF_VIEWS_IN_LOGICAL_VIEW_IN_SESSION", myNumberValueConverter, "15");
    addInitParam("com.sun.faces.numberOfConcerrentFlashUsers", myNumberValueConverter, "5000");
    addInitParam("com.sun.faces.numberOfFlashesBetweenFlashReapings", myNumberValueConverter, "5000");
    addInitParam("com.sun.faces.injectionProvider");
    addInitParam("com.sun.faces.serializationProvider");
    addInitParam("com.sun.faces.responseBufferSize", myNumberValueConverter, "1024");
    addInitParam("javax.faces.FACELETS_BUFFER_SIZE", myNumberValueConverter, "1024");
    addInitParam("facelets.BUFFER_SIZE", myNumberValueConverter, "1024");
    addInitParam("com.sun.faces.clientStateWriteBufferSize", myNumberValueConverter, "8192");
    addInitParam("com.sun.faces.resourceBufferSize", myNumberValueConverter, "2048");
    // Passing a null converter with a text default stores the converter as null, as for the
    // name-only entries.
    addInitParam("com.sun.faces.expressionFactory", null, "com.sun.el.ExpressionFactoryImpl");
    addInitParam("com.sun.faces.clientStateTimeout", null, "");
    addInitParam("com.sun.faces.defaultResourceMaxAge", myNumberValueConverter, "604800000");
    addInitParam("com.sun.faces.resourceUpdateCheckPeriod", myNumberValueConverter, "5");
    addInitParam("com.sun.faces.compressableMimeTypes", null, "");
    addInitParam("com.sun.faces.disableUnicodeEscaping", null, "auto");
    addInitParam("javax.faces.FACELETS_REFRESH_PERIOD", myNumberValueConverter, "2");
    addInitParam("facelets.REFRESH_PERIOD", myNumberValueConverter, "2");
    addInitParam("javax.faces.FACELETS_RESOURCE_RESOLVER", null, "");
    addInitParam("facelets.RESOURCE_RESOLVER", null, "");
    addInitParam("facelets.VIEW_MAPPING", null, "");
    addInitParam("javax.faces.FACELETS_LIBRARIES", null, "");
    addInitParam("facelets.LIBRARIES", null, "");
    addInitParam("javax.faces.FACELETS_DECORATORS", null, "");
    addInitParam("facelets.DECORATORS", null, "");
    addInitParam("com.sun.faces.duplicateJARPattern", null, "");
    addInitParam("javax.faces.VALIDATE_EMPTY_FIELDS", null, "auto");
    addInitParam("com.sun.faces.annotationScanPackages", null, "");
    addInitParam("com.sun.faces.faceletFactory", null, "");

    // The boolean default is stored as text: false becomes "false" and true becomes "true".
    addBooleanInitParam("com.sun.faces.displayConfiguration", false);
    addBooleanInitParam("com.sun.faces.validateXml", false);
    addBooleanInitParam("com.sun.faces.verifyObjects", false);
    addBooleanInitParam("com.sun.faces.forceLoadConfiguration", false);
    addBooleanInitParam("com.sun.faces.disableVersionTracking", false);
    addBooleanInitParam("com.sun.faces.enableHtmlTagLibValidator", false);
    addBooleanInitParam("com.sun.faces.enableCoreTagLibValidator", false);
    addBooleanInitParam("com.sun.faces.preferXHTML", false);
    addBooleanInitParam("com.sun.faces.PreferXHTML", false);
    addBooleanInitParam("com.sun.faces.compressViewState", true);
    addBooleanInitParam("com.sun.faces.COMPRESS_STATE", true);
    addBooleanInitParam("com.sun.faces.compressJavaScript", true);
    addBooleanInitParam("com.sun.faces.externalizeJavaScript", true);
    addBooleanInitParam("com.sun.faces.sendPoweredByHeader", true);
    addBooleanInitParam("com.sun.faces.enableJSStyleHiding", false);
    addBooleanInitParam("com.sun.faces.enableScriptsInAttributeValues", true);
    addBooleanInitParam("com.sun.faces.writeStateAtFormEnd", true);
    addBooleanInitParam("com.sun.faces.enableLazyBeanValidation", true);
    addBooleanInitParam("com.sun.faces.enabledLoadBundle11Compatibility", false);
    addBooleanInitParam("com.sun.faces.enableRestoreView11Compatibility", false);
    addBooleanInitParam("com.sun.faces.serializeServerState", false);
    addBooleanInitParam("com.sun.faces.enableViewStateIdRendering", true);
    addBooleanInitParam("com.sun.faces.registerConverterPropertyEditors", false);
    addBooleanInitParam("com.sun.faces.enableGroovyScripting", false);
    addBooleanInitParam("javax.faces.DISABLE_FACELET_JSF_VIEWHANDLER", false);
    addBooleanInitParam("javax.faces.validator.DISABLE_DEFAULT_BEAN_VALIDATOR", false);
    addBooleanInitParam("javax.faces.DATETIMECONVERTER_DEFAULT_TIMEZONE_IS_SYSTEM_TIMEZONE", false);
    addBooleanInitParam("javax.faces.FACELETS_SKIP_COMMENTS", false);
    addBooleanInitParam("facelets.SKIP_COMMENTS", false);
    addBooleanInitParam("com.sun.faces.generateUniqueServerStateIds", true);
    addBooleanInitParam("com.sun.faces.autoCompleteOffOnViewState", true);
    addBooleanInitParam("com.sun.faces.enableThreading", false);
    addBooleanInitParam("com.sun.faces.allowTextChildren", false);
  }

  /**
   * Routes every boolean parameter to the shared boolean converter and turns the default into its
   * String.valueOf text.
   */
  private static void addBooleanInitParam(String paramName, boolean defaultValue) {
    addInitParam(paramName, myBooleanValueConverter, String.valueOf(defaultValue));
  }

  /**
   * Short form for a name with no converter and no default, stored as null and "".
   */
  private static void addInitParam(@NotNull String paramName) {
    addInitParam(paramName, null, "");
  }

  /**
   * put replaces any earlier entry with the same name, so the last call for a name wins. A null
   * initValue becomes "", so a present name never yields a null default.
   */
  private static void addInitParam(@NotNull String paramName, @Nullable Converter converter, @Nullable String initValue) {
    jsfParams.put(paramName, Pair.<Converter, String>create(converter, initValue != null ? initValue : ""));
  }

  @NotNull
  public Set<String> getContextParamNames(@NotNull Module module, ConvertContext convertContext) {
    // Returns the key set of the shared map, or of an empty map when the module lacks JSF support.
    return getJsfContextParams(module).keySet();
  }

  @NotNull
  private static Map<String, Pair<Converter, String>> getJsfContextParams(@Nullable Module module) {
    // This single check gates all three public lookups; a null module is passed straight to
    // JsfCommonUtils.isJsfSupported.
    return JsfCommonUtils.isJsfSupported(module) ? jsfParams : Collections.<String, Pair<Converter, String>>emptyMap();
  }

  @Nullable
  public Converter getContextParamValueConverter(@Nullable Module module, ParamValue paramValue, String paramName) {
    // The local name hides the static field, so the lookup sees an empty map when JSF is not
    // supported.
    final Map<String, Pair<Converter, String>> jsfParams = getJsfContextParams(module);
    // containsKey guards the get, because get on an absent name returns null and calling getFirst
    // on it would throw. A present name with no converter also gives null.
    return jsfParams.containsKey(paramName) ? jsfParams.get(paramName).getFirst() : null;
  }

  @Nullable
  public String getContextParamDefaultValue(@NotNull String paramName, @Nullable Module module) {
    final Map<String, Pair<Converter, String>> jsfParams = getJsfContextParams(module);
    // With JSF support, "com.sun.faces.responseBufferSize" gives "1024" and
    // "javax.faces.CONFIG_FILES" gives "". An unknown name, or any name without JSF support, gives
    // null.
    return jsfParams.containsKey(paramName) ? jsfParams.get(paramName).getSecond() : null;
  }
}
