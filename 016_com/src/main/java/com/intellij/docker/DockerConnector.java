/*
 * Supplies the Docker server connection with the list of client library files it needs, then
 * passes that list to a DockerServerRuntimeInstance inside a task on the executor. When this class
 * comes from a jar, the list is the contents of an rt folder beside that jar. When it comes from a
 * directory, the list is built from three sources: the plugin's agent lib folders, fixed jar paths
 * under a local Maven repository, and the jars holding several classes already on the classpath.
 * Folder listing yields null on the first unreadable folder, so the list handed on may be null.
 */
package com.intellij.docker;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.PathMacroManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.util.PathUtil;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kotlin.contracts.Effect;
import kotlin.ranges.IntRange;

import org.apache.log4j.RollingFileAppender;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.ILoggerFactory;

public class DockerConnector extends ServerConnector<DockerDeploymentConfiguration> {

    private static final Logger LOG = Logger.getInstance(DockerConnector.class);

    private static final String RUNTIME_FOLDER = "rt";

    private static final String FROM_SOURCES_LIBS_DEFAULT = "lib";

    private final DockerCloudConfiguration myConfiguration;

    private final ServerTaskExecutor myTasksExecutor;

    public DockerConnector(DockerCloudConfiguration configuration, ServerTaskExecutor tasksExecutor) {
        myConfiguration = configuration;
        myTasksExecutor = tasksExecutor;
    }

    @Override
    public void connect(@NotNull ConnectionCallback<DockerDeploymentConfiguration> callback) {
        // Library loading and the connection both run inside the task given to the executor; the
        // callback is passed to submit as well as to connect.
        myTasksExecutor.submit(() -> {
            List<File> clientLibrary = loadBundledClientLibrary();
            new DockerServerRuntimeInstance(myConfiguration, myTasksExecutor, clientLibrary).connect(callback);
        }, callback);
    }

    /**
     * Returns null when a bundled folder cannot be listed. In the sources branch a null plugin
     * part is skipped instead, and a RuntimeException is thrown if no Maven repository can be
     * found.
     */
    @Nullable
    public static List<File> loadBundledClientLibrary() {
        File clientJar = new File(PathUtil.getJarPathForClass(DockerConnector.class));
        // getJarPathForClass yields a directory when classes are loaded from compiled output
        // rather than a jar, and this branch treats that as running from sources.
        if (clientJar.isDirectory()) {
            // Running from sources: emulate the plugin's library layout

            String ultimateSourcesFolder = PathManager.getHomePath();
            // Plugin folders are resolved under the IDE home path, for example
            // <home>/plugins/Docker/Docker-agent-api-rt/lib.
            Path docker = Paths.get(ultimateSourcesFolder, "plugins", "Docker");

            Path implRt = docker.resolve("Docker-agent-impl-rt");
            Path apiRt = docker.resolve("Docker-agent-api-rt");

            // The API folder is listed before the impl folder. If either cannot be listed, the
            // whole result is null and no plugin files are added below.
            List<File> fromPlugin = listBundledClientLibrary(
                apiRt.resolve(FROM_SOURCES_LIBS_DEFAULT),
                implRt.resolve(FROM_SOURCES_LIBS_DEFAULT));

            // some additional libraries are taken as jars from the classpath
            List<File> fromProjectLibraries = projectLibraryJarsForClasses(
                RollingFileAppender.class, // log4j
                IntRange.class, // kotlin-stdlib
                Effect.class, // kotlin-contracts
                JsonProperty.class, // Jackson annotations
                ILoggerFactory.class); // slf4j-api


            String mavenRoot = resolveMavenRepository();

            Path mavenRootPath;
            // An unset MAVEN_REPOSITORY macro falls back to the user's ~/.m2/repository, which
            // must exist as a directory or the connection attempt fails with the exception below.
            if (mavenRoot == null) {
                mavenRootPath = Paths.get(System.getProperty("user.home"), ".m2", "repository");

                File mavenRootFile = mavenRootPath.toFile();
                if (!mavenRootFile.exists() || !mavenRootFile.isDirectory()) {
                    throw new RuntimeException("To connect to Docker while running IDE from sources, please set up path macro `MAVEN_REPOSITORY` in the runtime IDE");
                }
            }
            else {
                mavenRootPath = Paths.get(mavenRoot);
            }

            // Each path is relative to the repository root and is resolved without checking that
            // the jar exists.
            String[] libraryPaths = {
                "com/github/docker-java/docker-java-api/3.2.6/docker-java-api-3.2.6.jar",
                "com/github/docker-java/docker-java-transport-okhttp/3.2.6/docker-java-transport-okhttp-3.2.6.jar",
                "com/github/docker-java/docker-java-core/3.2.6/docker-java-core-3.2.6.jar",
                "com/github/docker-java/docker-java-transport/3.2.6/docker-java-transport-3.2.6.jar",
                "commons-io/commons-io/2.6/commons-io-2.6.jar",
                "org/apache/commons/commons-compress/1.20/commons-compress-1.20.jar",
                "commons-lang/commons-lang/2.6/commons-lang-2.6.jar",
                "com/fasterxml/jackson/core/jackson-databind/2.10.3/jackson-databind-2.10.3.jar",
                "com/fasterxml/jackson/core/jackson-core/2.10.3/jackson-core-2.10.3.jar",
                "com/google/guava/guava/19.0/guava-19.0.jar",
                "org/bouncycastle/bcpkix-jdk15on/1.64/bcpkix-jdk15on-1.64.jar",
                "org/bouncycastle/bcprov-jdk15on/1.64/bcprov-jdk15on-1.64.jar",
                "com/squareup/okhttp3/okhttp/3.14.4/okhttp-3.14.4.jar",
                "com/squareup/okio/okio/1.17.2/okio-1.17.2.jar",
                "net/java/dev/jna/jna-platform/5.5.0/jna-platform-5.5.0.jar",
                "net/java/dev/jna/jna/5.5.0/jna-5.5.0.jar",
                "javax/activation/javax.activation-api/1.2.0/javax.activation-api-1.2.0.jar"};

            List<File> fromMaven = Stream.of(libraryPaths)
                .map(libraryPath -> mavenRootPath.resolve(libraryPath))
                .map(Path::toFile)
                .collect(Collectors.toList());

            // The result order is plugin files, then Maven jars, then classpath jars.
            ArrayList<File> result = new ArrayList<>();
            if (fromPlugin != null) {
                result.addAll(fromPlugin);
            }
            result.addAll(fromMaven);
            result.addAll(fromProjectLibraries);
            return result;
        }

        // For a jar at <dir>/some.jar this lists <dir>/rt and returns every entry, subdirectories
        // included.
        File runtimeFolder = new File(clientJar.getParentFile(), RUNTIME_FOLDER);
        return listBundledClientLibrary(runtimeFolder);
    }

    @Nullable
    private static String resolveMavenRepository() {
        // The macro is expanded through the application-level path macros.
        String MACRO = "$MAVEN_REPOSITORY$";

        String result = PathMacroManager.getInstance(ApplicationManager.getApplication()).expandPath(MACRO);
        // An undefined macro comes back unchanged, so a result equal to the input means no value
        // is set.
        return MACRO.equals(result) ? null : result;
    }

    @Nullable
    private static List<File> listBundledClientLibrary(@NotNull Path... clientFolderPaths) {
        // Converts the paths to files and delegates, keeping the given folder order.
        return listBundledClientLibrary(Stream.of(clientFolderPaths)
            .map(Path::toFile)
            .toArray(File[]::new));
    }

    @Nullable
    private static List<File> listBundledClientLibrary(@NotNull File... clientFolders) {
        List<File> result = new ArrayList<>();
        for (File nextFolder : clientFolders) {
            // listFiles returns null when the folder is missing, is not a directory, or cannot be
            // read.
            File[] clientFiles = nextFolder.listFiles();
            // A single unreadable folder makes the whole call return null, discarding files
            // already collected from earlier folders.
            if (clientFiles == null) {
                LOG.info("Unable to load bundled client library files from " + nextFolder);
                return null;
            }
            result.addAll(Arrays.asList(clientFiles));
            LOG.debug("Bundled client library loaded from " + nextFolder);
        }
        return result;
    }

    /**
     * Maps each class to the jar or directory it was loaded from, giving one entry per class in
     * argument order, with duplicates kept.
     */
    @NotNull
    private static List<File> projectLibraryJarsForClasses(Class<?>... classes) {
        return Arrays.stream(classes)
            .map(PathUtil::getJarPathForClass)
            .map(File::new)
            .collect(Collectors.toList());
    }
}
