/*
 * Builds a list of popular npm packages and writes it to two resource files. main downloads ten
 * pages of the npm "most depended upon" listing into a temporary directory, reads the JSON
 * embedded in each saved page into name and description entries, and then appends the explicitly
 * required packages and names from the previously shipped list, fetching registry metadata for
 * each added name. The combined list is written as a JSON array of [name, description] pairs and
 * as a sorted dictionary of name fragments. Parsing throws on unexpected page content or on a name
 * seen twice.
 */
package com.intellij.javascript.nodejs.packageJson.codeInsight.popularPackages;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.intellij.javascript.nodejs.npm.registry.NpmRegistryServiceImpl;
import com.intellij.javascript.nodejs.packageJson.NodePackageBasicInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ObjectUtils;
import com.intellij.util.TimeoutUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.HttpRequests;
import com.intellij.util.io.RequestBuilder;
import com.intellij.webcore.util.JsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PopularPackageListGenerator {

  /**
   * addPackages receives these with withLimit false, so they are appended even when that takes the
   * list past MAX_PACKAGE_COUNT; names already scraped are skipped.
   */
  private static final List<String> EXPLICITLY_REQUIRED_PACKAGES = List.of(
    //framework
    "svelte",
    "@angular/core", "@angular/material", "react", "@material-ui/core", "react-bootstrap",
    "ionic", "cordova", "vue", "vuetify", "bootstrap-vue", "quasar",
    "ember-cli", "react-native", "electron",
    "express", "gatsby", "next",
    "graphql", "graphql-relay", "apollo-client",
    "jest", "enzyme", "mocha", "karma", "protractor", "cucumber", "ava",
    "eslint", "tslint", "flow-bin", "prettier", "nuxt", "tailwindcss"
  );
  private static final String MOST_DEPENDED_UPON_PACKAGES_DIR = "most-depended-upon-packages";
  /**
   * download steps the listing offset by this amount, and parsedInfos rejects any page whose
   * package count differs from it.
   */
  private static final int PACKAGES_PER_PAGE = 36;

  /**
   * 36 * 10 = 360, so download fetches ten pages at offsets 0, 36, ..., 324.
   */
  private static final int MAX_OFFSET = PACKAGES_PER_PAGE * 10;
  /**
   * Caps the scraped list and limits how many names from the previous list can be added on top of
   * it.
   */
  private static final int MAX_PACKAGE_COUNT = 1000;

  /**
   * Required packages are added before previous ones, so they use up room under the cap that
   * addPrevPackagesIfNeeded computes from result.size(). Both output files are written from the
   * same final list.
   */
  public static void main(String[] args) throws IOException {
    File downloadRoot = download();
    List<NodePackageBasicInfo> infos = parseAll(downloadRoot);

    addRequiredPackages(infos);
    addPrevPackagesIfNeeded(infos);

    writePackagesWithInfo(infos, getFile("./plugins/JavaScriptLanguage/src/com/intellij/javascript/nodejs/packageJson/codeInsight/popularPackages/popular-node-packages.json"));

    writeDict(infos, getFile("./plugins/JavaScriptLanguage/src/com/intellij/lang/javascript/highlighting/dictionary/packages.dic"));
  }

  /**
   * Paths are relative to the working directory, so main only works when run from the repository
   * root; a missing parent directory fails here before anything is written.
   */
  private static @NotNull File getFile(@NotNull String relativePath) throws IOException {
    File file = new File(relativePath);
    File dir = file.getParentFile();
    if (!dir.isDirectory()) {
      throw new IOException("No such directory " + dir.getAbsolutePath());
    }
    return file;
  }

  private static void addRequiredPackages(@NotNull List<NodePackageBasicInfo> result) {
    addPackages(result, EXPLICITLY_REQUIRED_PACKAGES, false);
  }

  /**
   * Only the names from the shipped list are reused; their descriptions are fetched again from the
   * registry.
   */
  private static void addPrevPackagesIfNeeded(@NotNull List<NodePackageBasicInfo> result) throws IOException {
    addPackages(result, ContainerUtil.map(PopularNodePackagesProvider.parse(), NodePackageBasicInfo::getName), true);
  }

  /**
   * The names are copied first so that the caller's list, such as the immutable List.of constant,
   * is never modified, and names already in result are dropped. With the limit, a result of 990
   * entries leaves room for 10 names, and a result of 1010 gives max(1000 - 1010, 0) = 0, so none
   * are added. The order of namesToAdd is kept.
   */
  private static void addPackages(@NotNull List<NodePackageBasicInfo> result, @NotNull List<String> namesToAdd, boolean withLimit) {
    namesToAdd = new ArrayList<>(namesToAdd);
    namesToAdd.removeAll(ContainerUtil.map(result, NodePackageBasicInfo::getName));
    if (withLimit) {
      namesToAdd = namesToAdd.subList(0, Math.min(namesToAdd.size(), Math.max(MAX_PACKAGE_COUNT - result.size(), 0)));
    }

    log("Fetching metadata for " + namesToAdd.size() + " packages...");
    long startNano = System.nanoTime();
    // Each name costs one blocking registry request; an exception from createInfo aborts the whole
    // run.
    result.addAll(ContainerUtil.map(namesToAdd, PopularPackageListGenerator::createInfo));
    long durationMillis = TimeoutUtil.getDurationMillis(startNano);
    // Dividing by max(size, 1) avoids division by zero when no names were added.
    log("Done in " + durationMillis + " ms (single fetch: " + durationMillis / Math.max(namesToAdd.size(), 1) + " ms)\n");
  }

  /**
   * Only the name and the normalized description are kept. A null parse result, or a name that
   * differs from the requested one, is treated as an error. IOException is wrapped as unchecked so
   * that this method can be passed to ContainerUtil.map.
   */
  private static @NotNull NodePackageBasicInfo createInfo(@NotNull String packageName) {
    try {
      String metadata = NpmRegistryServiceImpl.fetchPackageMetadata(packageName, false);
      try (JsonReader reader = new JsonReader(new StringReader(metadata))) {
        NodePackageBasicInfo info = NpmRegistryServiceImpl.readPackageInfo(reader);
        if (info == null || !info.getName().equals(packageName)) {
          throw new RuntimeException("Cannot parse metadata for " + packageName + ": " + info);
        }
        return new NodePackageBasicInfo(info.getName(), normalizeDescription(info.getDescription()));
      }
    }
    catch (IOException e) {
      throw new RuntimeException("Cannot fetch package info for " + packageName, e);
    }
  }

  private static File download() throws IOException {
    // Each run downloads into a new temporary directory.
    File baseDir = FileUtil.createTempDirectory("popular-node-packages-data", null, false);
    if (!baseDir.isDirectory()) {
      throw new RuntimeException("Not a directory: " + baseDir.getAbsolutePath());
    }
    download("https://www.npmjs.com/browse/depended?offset=%d", new File(baseDir, MOST_DEPENDED_UPON_PACKAGES_DIR));
    return baseDir;
  }

  /**
   * For page index i, the offset i * 36 is formatted into the URL and the page is saved as i.html
   * in dir; parse later sorts the files by that numeric name.
   */
  private static void download(@NotNull String urlPrefix, @NotNull File dir) throws IOException {
    log("\n=== Downloading to " + dir.getAbsolutePath() + " ===");
    for (int i = 0; i < MAX_OFFSET / PACKAGES_PER_PAGE; i++) {
      int finalInd = i;
      String url = String.format(urlPrefix, i * PACKAGES_PER_PAGE);
      long startNano = System.nanoTime();
      RequestBuilder requestBuilder = HttpRequests.request(url);
      requestBuilder.connectTimeout(10000);
      requestBuilder.readTimeout(10000);
      // Each connection reads the Cookie header value from a file under the working directory. A
      // read failure ends the process with status 1, because the tuner cannot throw a checked
      // exception.
      requestBuilder.tuner(new HttpRequests.ConnectionTuner() {
        @Override
        public void tune(@NotNull URLConnection connection) {
          try {
            connection.setRequestProperty("Cookie",
                                          FileUtil.loadFile(new File("plugins/JavaScriptLanguage/src/com/intellij/javascript/nodejs/packageJson/codeInsight/popularPackages/cookie.txt")).trim());
          }
          catch (IOException e) {
            e.printStackTrace();
            System.exit(1);
          }
        }
      });



      boolean ok = false;
      // Each page gets up to ten attempts, and an attempt succeeds only if the page parses into
      // packages. The file is written before it is parsed, so a page that fails to parse is still
      // saved and is overwritten by a later attempt.
      for (int retries = 0; !ok && retries < 10; retries++) {
        int finalRetries = retries;
        try {
          ok = requestBuilder.connect(request -> {
            String content = request.readString(null);
            int responseCode = Objects.requireNonNull(ObjectUtils.tryCast(request.getConnection(), HttpURLConnection.class)).getResponseCode();
            File file = new File(dir, finalInd + ".html");
            log("Downloaded in %d ms, content: %s, %s, response: %d, retries: %d, file: %s, ",
                TimeoutUtil.getDurationMillis(startNano), content.length(), url, responseCode, finalRetries, file.getName());
            FileUtil.writeToFile(file, content);
            // The one-second pause after each download spaces out requests to the site.
            TimeoutUtil.sleep(1000);
            List<NodePackageBasicInfo> infos = parsedInfos(content);
            // parsedInfos throws instead of returning an empty list on bad content, so failures
            // usually reach the catch below rather than returning false.
            return infos.size() > 0;
          });
        }
        catch (IOException | RuntimeException e) {
          log("Attempt %d for %s failed: %s", finalRetries, url, e);
          // A failed attempt is retried no sooner than a downloaded page would be.
          TimeoutUtil.sleep(1000);
        }
      }
    }
  }

  private static void log(String format, Object... args) {
    System.out.printf(format + "\n", args);
  }

  /**
   * The list is cut to the first MAX_PACKAGE_COUNT entries in page order; ten pages of 36 give at
   * most 360, so this limit does not trim today.
   */
  public static @NotNull List<NodePackageBasicInfo> parseAll(@NotNull File downloadRoot) throws IOException {
    List<NodePackageBasicInfo> mostDependedUponInfos = parse(new File(downloadRoot, MOST_DEPENDED_UPON_PACKAGES_DIR));
    log("");
    log("Most depended upon: " + mostDependedUponInfos.size());
    return mostDependedUponInfos.stream().limit(MAX_PACKAGE_COUNT).collect(Collectors.toList());
  }

  private static @NotNull List<NodePackageBasicInfo> parse(@NotNull File dir) throws IOException {
    if (!dir.isDirectory()) {
      throw new RuntimeException();
    }
    // A null from listFiles is treated as an empty directory.
    File[] files = ObjectUtils.notNull(dir.listFiles(), ArrayUtilRt.EMPTY_FILE_ARRAY);
    // Files are sorted by numeric page index rather than by name, so 9.html comes before 10.html.
    // Every file name must be an integer, or parseInt throws.
    Arrays.sort(files, (o1, o2) -> {
      String name1 = o1.getName();
      String name2 = o2.getName();
      int id1 = Integer.parseInt(FileUtilRt.getNameWithoutExtension(name1));
      int id2 = Integer.parseInt(FileUtilRt.getNameWithoutExtension(name2));
      return id1 - id2;
    });
    List<NodePackageBasicInfo> infos = new ArrayList<>();
    Set<String> names = new HashSet<>();
    for (File file : files) {
      log("Parsing " + file.getAbsolutePath());
      String content = FileUtil.loadFile(file);
      List<NodePackageBasicInfo> parsed = parsedInfos(content);
      for (NodePackageBasicInfo info : parsed) {
        // A package name that appears on two pages stops parsing with an exception.
        if (names.add(info.getName())) {
          infos.add(info);
        }
        else {
          throw new RuntimeException("Duplicated name " + info.getName());
        }
      }
    }
    return infos;
  }

  /**
   * Locates the first script tag that has an integrity attribute and takes the text up to the next
   * closing script tag. Parsing starts at the first '{', which skips any prefix before the object.
   * The packages are then read from context.packages, and each one must have a name; its
   * description is normalized.
   */
  private static @NotNull List<NodePackageBasicInfo> parsedInfos(@NotNull String content) {
    Matcher matcher = Pattern.compile("<script integrity=\"[^\"]*\">").matcher(content);
    if (!matcher.find()) {
      throw new RuntimeException("Cannot find script content");
    }
    int start = matcher.end();
    int end = content.indexOf("</script>", start);
    if (start == -1 || end == -1) {
      throw new RuntimeException("Cannot find script content");
    }
    String inner = content.substring(start, end);
    int startObj = inner.indexOf('{');
    if (startObj == -1) {
      throw new RuntimeException("Cannot find script content");
    }
    JsonElement element = JsonParser.parseString(inner.substring(startObj));
    JsonArray packages = element.getAsJsonObject().getAsJsonObject("context").getAsJsonArray("packages");
    if (packages == null) {
      throw new RuntimeException("No packages parsed");
    }
    List<NodePackageBasicInfo> infos = new ArrayList<>();
    for (JsonElement pkg : packages) {
      JsonObject obj = pkg.getAsJsonObject();
      String name = JsonUtil.getChildAsString(obj, "name");
      String description = JsonUtil.getChildAsString(obj, "description");
      NodePackageBasicInfo info = new NodePackageBasicInfo(Objects.requireNonNull(name), normalizeDescription(description));
      infos.add(info);
    }
    // A page with other than exactly 36 entries is rejected, which also makes download retry that
    // page.
    if (infos.size() != PACKAGES_PER_PAGE) {
      throw new RuntimeException("Unexpected parsed packages count. Actual: " + infos.size() + ", expected: " + PACKAGES_PER_PAGE);
    }
    return infos;
  }

  /**
   * Entities are unescaped first, so "&amp;" becomes "&". "Fast web framework." loses its trailing
   * dot, while "Fast. Minimal." keeps it because it contains ". ". A description that starts with
   * a badge is dropped and becomes null.
   */
  private static @Nullable String normalizeDescription(@Nullable String description) {
    if (description == null) {
      return null;
    }
    description = StringUtil.unescapeXmlEntities(description);
    if (!description.contains(". ")) {
      description = StringUtil.trimEnd(description, ".");
    }
    if (description.startsWith("[![")) { // markdown badge instead of a real description
      return null;
    }
    return description;
  }

  private static void writeDict(@NotNull List<NodePackageBasicInfo> names, @NotNull File outputFile) throws IOException {
    Set<String> words = new HashSet<>();
    for (NodePackageBasicInfo name : names) {
      String[] split = name.getName().split("[/\\-.]");
      for (String s : split) {
        s = StringUtil.trimStart(s, "@");
        if (s.length() > 3) {
          words.add(s);
        }
      }
    }

    String collect = words.stream().sorted().collect(Collectors.joining("\n"));
    FileUtil.writeToFile(outputFile, collect);

    log(words.size() + " names written to " + outputFile.getAbsolutePath());
  }

  /**
   * The outer array is indented one space per entry, while the indent is cleared inside each entry
   * so that every [name, description] pair sits on one line. A null description is omitted,
   * leaving [name].
   */
  private static void writePackagesWithInfo(@NotNull List<NodePackageBasicInfo> names, @NotNull File outputFile) throws IOException {
    try (JsonWriter writer = new JsonWriter(new OutputStreamWriter(new FileOutputStream(outputFile), StandardCharsets.UTF_8))) {
      writer.setIndent(" ");
      writer.beginArray();
      for (NodePackageBasicInfo info : names) {
        writer.beginArray();
        writer.setIndent("");
        writer.value(info.getName());
        if (info.getDescription() != null) {
          writer.value(info.getDescription());
        }
        writer.endArray();
        writer.setIndent(" ");
      }
      writer.endArray();
    }
    log(names.size() + " packages are written to " + outputFile.getAbsolutePath());
  }
}
