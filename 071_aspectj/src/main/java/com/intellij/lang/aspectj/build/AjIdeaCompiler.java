/*
 * Registers ajc as a backend compiler for Java and AspectJ source files, and takes both its
 * options and its settings page from the project's AjIdeaCompilerSettings. The static testCompiler
 * lets the settings panel check a compiler jar. launchCompiler builds a JVM command line from the
 * project JDK that runs ajc's Main with -version, and testCompiler waits for that process and
 * returns its output, or throws IOException on timeout or failure.
 */
package com.intellij.lang.aspectj.build;

import com.intellij.compiler.impl.javaCompiler.BackendCompiler;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.lang.aspectj.AjFileType;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.build.config.AjCompilerSettings;
import com.intellij.lang.aspectj.build.config.AjIdeaCompilerSettings;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdkType;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.java.compiler.CompilerOptions;

public class AjIdeaCompiler implements BackendCompiler {
    /**
     * In milliseconds, as passed to runProcess, so the check gives up after 30 seconds.
     */
    private static final int AJC_TEST_TIMEOUT = 30000;
    private static final Set<FileType> COMPILABLE_TYPES =
            ContainerUtil.newTroveSet(new FileType[]{StdFileTypes.JAVA, AjFileType.INSTANCE});

    private final Project myProject;

    public AjIdeaCompiler(final Project project) {
        myProject = project;
    }

    @NotNull
    public Set<FileType> getCompilableFileTypes() {
        // The same static set is returned on every call.
        return COMPILABLE_TYPES;
    }

    @NotNull
    public String getId() {
        return "ajc";
    }

    @NotNull
    public String getPresentableName() {
        return AspectJBundle.message("compiler.ajc.name");
    }

    @NotNull
    public CompilerOptions getOptions() {
        return AjIdeaCompilerSettings.getSettings(myProject);
    }

    @NotNull
    public Configurable createConfigurable() {
        return new AjCompilerConfigurable(AjIdeaCompilerSettings.getSettings(myProject), myProject);
    }

    /**
     * An empty heapSize adds no -Xmx flag. The IllegalArgumentException for a missing JDK or tools
     * jar comes straight from launchCompiler and is not wrapped.
     */
    public static String testCompiler(final Project project, final String ajToolsJar, final String heapSize) throws IOException {
        final Process process = launchCompiler(project, ajToolsJar, heapSize);
        final CapturingProcessHandler processHandler = new CapturingProcessHandler(process, null, "ajc -version");
        final ProcessOutput output = processHandler.runProcess(AJC_TEST_TIMEOUT);
        final boolean isTimeout = output.isTimeout();
        // Checked before the exit code so that a hung compiler is reported as a timeout.
        if (isTimeout) throw new IOException("Timeout");

        // stderr is merged into stdout, so ajc's error text also ends up here and becomes the
        // exception message when the exit code is not 0.
        final String out = output.getStdout().trim();
        if (output.getExitCode() != 0) throw new IOException(out);
        return out;
    }

    private static Process launchCompiler(final Project project, final String ajToolsJar, final String heapSize) throws IOException {
        final Sdk jdk = ProjectRootManager.getInstance(project).getProjectSdk();
        // Only a Java SDK can supply both the JVM executable and the tools path used below.
        if (jdk == null || !(jdk.getSdkType() instanceof JavaSdkType)) {
            throw new IllegalArgumentException(AspectJBundle.message("compiler.ajc.no.jdk"));
        }
        final JavaSdkType sdkType = (JavaSdkType) jdk.getSdkType();
        final String jdkTools = sdkType.getToolsPath(jdk);
        if (jdkTools == null) {
            throw new IllegalArgumentException(AspectJBundle.message("compiler.ajc.no.tools.jar"));
        }
        final GeneralCommandLine cmdLine = new GeneralCommandLine();
        cmdLine.setExePath(sdkType.getVMExecutablePath(jdk));
        cmdLine.addParameter("-ea");
        if (!StringUtil.isEmpty(heapSize)) {
            // heapSize is taken as megabytes, so "512" gives "-Xmx512m".
            cmdLine.addParameter(StringUtil.join(new String[]{"-Xmx", heapSize, "m"}));
        }
        cmdLine.addParameter("-classpath");
        // The JDK tools jar goes first, then the ajc jar, joined with the platform separator (':'
        // on Unix, ';' on Windows).
        cmdLine.addParameter(StringUtil.join(Arrays.asList(jdkTools, ajToolsJar), File.pathSeparator));
        cmdLine.addParameter("org.aspectj.tools.ajc.Main");
        cmdLine.addParameter("-version");

        final String projectBase = project.getBasePath();
        // Without a base path, the process keeps the default working directory.
        if (projectBase != null) {
            cmdLine.setWorkDirectory(projectBase);
        }
        cmdLine.setRedirectErrorStream(true);
        try {
            return cmdLine.createProcess();
        } catch (ExecutionException e) {
            // Converted so callers deal only with IOException.
            throw e.toIOException();
        }
    }
}
