/*
 * Fetches the Spring Initializr metadata over HTTP and turns its JSON into
 * SpringInitializrOptions. loadOptions requests the service URL with the versioned Initializr
 * media type, parses the body leniently and hands the root object to parseJson. parseJson fills
 * text defaults, combo models for the single-choice fields, grouped dependency options and a map
 * from project type to action. Dependency options also get version range and link data, through a
 * callback that createOptions invokes for each option. Failures while reading or parsing the
 * response are logged and rethrown as IOException.
 */
package com.intellij.spring.boot.initializr;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.spring.boot.initializr.SpringInitializrOptions.MultiSelectGroup;
import com.intellij.spring.boot.initializr.SpringInitializrOptions.Option;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.util.Consumer;
import com.intellij.util.EmptyConsumer;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.HttpRequests;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SpringInitializrOptionsLoader {
  private static final Logger LOG = Logger.getInstance("#com.intellij.spring.boot.initializr.SpringInitializrOptionsLoader");

  /**
   * Sent as the Accept header, so the service answers in this JSON metadata format.
   */
  private static final String MIME_TYPE = "application/vnd.initializr.v2.1+json";

  private static final String DEFAULT_PROPERTY = "default";
  private static final String VALUES_PROPERTY = "values";

  private static final String ID_PROPERTY = "id";
  private static final String NAME_PROPERTY = "name";
  private static final String DESCRIPTION_PROPERTY = "description";
  private static final String VERSION_RANGE_PROPERTY = "versionRange";
  private static final String LINKS_PROPERTY = "_links";
  private static final String HREF_PROPERTY = "href";
  private static final String TITLE_PROPERTY = "title";

  /**
   * Runs for each dependency option: versionRange is parsed into Option.VERSION_RANGE, and _links
   * becomes Option.LINKS, a map from relation name to (href, title) pairs kept in JSON order. A
   * relation may hold one object or an array, e.g.
   * {"guide":[{"href":"a","title":"T"},{"href":"b"}]} yields guide -> [(a,T),(b,null)].
   */
  private static final Consumer<Pair<JsonObject, Option>> DEPENDENCIES_CALLBACK = pair -> {
    JsonObject jsonObject = pair.first;
    if (jsonObject.has(VERSION_RANGE_PROPERTY)) {
      String versionRangeText = jsonObject.get(VERSION_RANGE_PROPERTY).getAsString();
      pair.second.putUserData(Option.VERSION_RANGE, VersionRange.parse(versionRangeText));
    }
    if (jsonObject.has(LINKS_PROPERTY)) {
      JsonObject linksObject = jsonObject.getAsJsonObject(LINKS_PROPERTY);
      Map<String, List<Couple<String>>> allLinks = new LinkedHashMap<>();
      for (Map.Entry<String, JsonElement> entry : linksObject.entrySet()) {
        List<Couple<String>> links = new SmartList<>();
        JsonElement linkObject = entry.getValue();
        if (linkObject.isJsonArray()) {
          for (JsonElement linkEntry : linkObject.getAsJsonArray()) {
            parseLink(links, linkEntry);
          }
        }
        else {
          parseLink(links, linkObject);
        }
        allLinks.put(entry.getKey(), links);
      }

      pair.second.putUserData(Option.LINKS, allLinks);
    }
  };

  /**
   * Non-object entries are skipped. The title is optional and becomes null, but href is required:
   * a missing href throws.
   */
  private static void parseLink(List<Couple<String>> links, JsonElement linkEntry) {
    if (!linkEntry.isJsonObject()) {
      return;
    }
    JsonObject entryObject = linkEntry.getAsJsonObject();
    JsonPrimitive titleProperty = entryObject.getAsJsonPrimitive(TITLE_PROPERTY);
    links.add(Couple.of(entryObject.getAsJsonPrimitive(HREF_PROPERTY).getAsString(),
                        titleProperty != null ? titleProperty.getAsString() : null));
  }

  private final String myServiceUrl;

  SpringInitializrOptionsLoader(String serviceUrl) {
    myServiceUrl = serviceUrl;
  }

  @Nullable
  SpringInitializrOptions loadOptions(final ProgressIndicator indicator) throws IOException {
    // Progress text is updated before connecting and again once the response is being read, so the
    // user sees which phase is running.
    indicator.setText("Connecting to " + myServiceUrl + "...");
    return HttpRequests.request(myServiceUrl).accept(MIME_TYPE).userAgent(SpringInitializrDownloader.userAgent()).connect(new HttpRequests.RequestProcessor<SpringInitializrOptions>() {
      @Override
      public SpringInitializrOptions process(@NotNull HttpRequests.Request request) throws IOException {
        indicator.setText("Retrieving Spring Initializr options...");

        final BufferedReader reader;
        try {
          reader = request.getReader(indicator);
        } catch (IOException e) {
          LOG.info("#SpringInitializrOptionsLoader IOException loading JSON response from " + myServiceUrl, e);
          // Reader failures get a message built from the request by HttpRequests, and the original
          // exception is kept as the cause.
          throw new IOException(HttpRequests.createErrorMessage(e, request, false), e);
        }
        try{
          JsonReader jsonReader = new JsonReader(reader);
          // Lenient mode lets the parser accept input that is slightly outside strict JSON syntax.
          jsonReader.setLenient(true);

          JsonElement jsonRootElement = new JsonParser().parse(jsonReader);
          JsonObject rootObject = jsonRootElement.getAsJsonObject();
          return parseJson(rootObject);
        } catch(Throwable e) {
          LOG.info("Error processing JSON response from " + myServiceUrl, e);
          throw new IOException("Error parsing JSON response", e);
        }
      }
    });
  }

  /**
   * Text fields fall back to "" when absent, but the type, packaging, javaVersion, language,
   * bootVersion and dependencies properties must all exist with values arrays, or parsing throws.
   */
  @SuppressWarnings("ConstantConditions")
  static SpringInitializrOptions parseJson(JsonObject rootObject) {
    SpringInitializrOptions options = new SpringInitializrOptions();
    options.name = getDefaultPropertyValue(rootObject, "name");
    options.group = getDefaultPropertyValue(rootObject, "groupId");
    options.artifact = getDefaultPropertyValue(rootObject, "artifactId");
    options.version = getDefaultPropertyValue(rootObject, "version");
    options.description = getDefaultPropertyValue(rootObject, "description");
    options.packageName = getDefaultPropertyValue(rootObject, "packageName");

    options.type = createComboModel(rootObject, "type");
    options.packaging = createComboModel(rootObject, "packaging");
    options.javaVersion = createComboModel(rootObject, "javaVersion");
    options.language = createComboModel(rootObject, "language");
    options.bootVersion = createComboModel(rootObject, "bootVersion");

    options.dependencies = parseDependencies(rootObject);
    options.typeToAction = fillTypeToAction(rootObject);

    return options;
  }

  @SuppressWarnings("ConstantConditions")
  private static Map<String, String> fillTypeToAction(JsonObject rootObject) {
    Map<String, String> typeToAction = new HashMap<>();

    // Every type value must carry an action; a duplicate type id keeps the action of its last
    // occurrence.
    JsonObject typeObject = rootObject.get("type").getAsJsonObject();
    JsonArray values = typeObject.get(VALUES_PROPERTY).getAsJsonArray();
    for (JsonElement value : values) {
      String id = value.getAsJsonObject().get(ID_PROPERTY).getAsString();
      String action = value.getAsJsonObject().get("action").getAsString();
      typeToAction.put(id, action);
    }
    return typeToAction;
  }

  private static List<MultiSelectGroup> parseDependencies(JsonObject rootObject) {
    // Each top-level entry of dependencies.values is a named group with its own values list;
    // groups keep their JSON order.
    JsonArray dependencies = rootObject.get("dependencies").getAsJsonObject().get(VALUES_PROPERTY).getAsJsonArray();
    List<MultiSelectGroup> groups = new ArrayList<>();
    for (JsonElement dependency : dependencies) {
      JsonObject depObject = dependency.getAsJsonObject();
      String groupName = depObject.get(NAME_PROPERTY).getAsString();
      List<Option> options = createOptions(depObject, DEPENDENCIES_CALLBACK);
      MultiSelectGroup group = new MultiSelectGroup(groupName, options);
      groups.add(group);
    }
    return groups;
  }

  /**
   * Returns "" both when the property is missing and when it has no default.
   */
  private static String getDefaultPropertyValue(JsonObject object, String propertyName) {
    JsonElement property = object.get(propertyName);
    if (property == null) {
      return "";
    }
    JsonElement defaultProperty = property.getAsJsonObject().get(DEFAULT_PROPERTY);
    return defaultProperty == null ? "" : defaultProperty.getAsString();
  }

  @SuppressWarnings("unchecked")
  private static CollectionComboBoxModel<Option> createComboModel(JsonObject rootObject, String propertyName) {
    JsonObject property = rootObject.get(propertyName).getAsJsonObject();
    List<Option> options = createOptions(property, EmptyConsumer.getInstance());
    JsonElement defaultPropertyElement = property.get(DEFAULT_PROPERTY);
    final String defaultId = defaultPropertyElement != null ? defaultPropertyElement.getAsString() : "";
    return new CollectionComboBoxModel<>(options, ContainerUtil.find(options, option -> Comparing.strEqual(option.id, defaultId)));
  }

  @NotNull
  private static List<Option> createOptions(JsonObject depObject, Consumer<Pair<JsonObject, Option>> callback) {
    List<Option> options = new ArrayList<>();
    JsonArray values = depObject.get(VALUES_PROPERTY).getAsJsonArray();
    for (JsonElement value : values) {
      JsonObject valueObject = value.getAsJsonObject();
      String id = valueObject.get(ID_PROPERTY).getAsString();
      // Blank or whitespace-only ids are dropped, so no option carries an empty id.
      if (StringUtil.isEmptyOrSpaces(id)) {
        continue;
      }
      String name = valueObject.get(NAME_PROPERTY).getAsString();
      String description = valueObject.has(DESCRIPTION_PROPERTY) ? valueObject.get(DESCRIPTION_PROPERTY).getAsString() : "";
      // The name is required, but when it is empty the display falls back to the id in angle
      // brackets, e.g. id "web" becomes "<web>"; a missing description becomes "".
      Option option = new Option(id, StringUtil.isNotEmpty(name) ? name : "<" + id + ">", description);
      // The callback runs before the option is added, so any extra data is attached before the
      // option appears in the returned list.
      callback.consume(Pair.create(valueObject, option));
      options.add(option);
    }
    return options;
  }
}
