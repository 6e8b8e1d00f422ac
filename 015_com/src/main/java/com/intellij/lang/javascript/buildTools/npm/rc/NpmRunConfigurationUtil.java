/*
 * Validates an npm or yarn run configuration before it runs, throwing RuntimeConfigurationError
 * with a localized message at the first problem found. The check method goes in order: the
 * package.json path must be given, absolute and an existing file. For RUN_SCRIPT, scripts must be
 * listed and exist in that file. Then the Node interpreter and the package manager package are
 * resolved and checked, and the chosen command must be one that manager supports.
 */
package com.intellij.lang.javascript.buildTools.npm.rc;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.javascript.nodejs.interpreter.NodeInterpreterUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.javascript.nodejs.npm.NpmUtil;
import com.intellij.javascript.nodejs.util.NodePackage;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.lang.javascript.buildTools.npm.NpmScriptsService;
import com.intellij.lang.javascript.buildTools.npm.NpmScriptsStructure;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class NpmRunConfigurationUtil
{
	private NpmRunConfigurationUtil()
	{
	}

	public static void check(@NotNull Project project, @NotNull NpmRunSettings settings) throws RuntimeConfigurationError
	{
		String packageJsonPath = settings.getPackageJsonSystemIndependentPath();
		if(packageJsonPath.isEmpty())
		{
			throw new RuntimeConfigurationError(JavaScriptBundle.message("dialog.message.please.specify.package.json"));
		}
		File packageJson = new File(packageJsonPath);
		// A relative path or a directory fails here, so later steps can rely on an absolute path
		// to a regular file.
		if(!packageJson.isAbsolute() || !packageJson.isFile())
		{
			throw new RuntimeConfigurationError(JavaScriptBundle.message("dialog.message.please.specify.package.json.correctly"));
		}

		if(settings.getCommand() == NpmCommand.RUN_SCRIPT)
		{
			validateScript(project, packageJsonPath, settings.getScriptNames());
		}

		// The package manager reference is resolved against this interpreter, so the interpreter
		// is resolved and checked first.
		NodeJsInterpreter interpreter = settings.getInterpreterRef().resolve(project);
		NodeInterpreterUtil.checkForRunConfiguration(interpreter);
		NodePackage npmPkg;
		try
		{
			npmPkg = NpmUtil.resolvePackageRefOrThrow(settings.getPackageManagerPackageRef(), project, interpreter);
		}
		catch(ExecutionException e)
		{
			// Resolution failures become a configuration error that keeps the original message.
			throw new RuntimeConfigurationError(e.getMessage());
		}
		npmPkg.validateForRunConfiguration("npm/yarn");
		validateCommand(settings.getCommand(), npmPkg);
	}

	private static void validateScript(@NotNull Project project, @NotNull String packageJsonPath,
									   @NotNull List<String> scriptNames) throws RuntimeConfigurationError
	{
		if(scriptNames.isEmpty())
		{
			throw new RuntimeConfigurationError(JavaScriptBundle.message("dialog.message.please.specify.npm.scripts.to.run"));
		}

		VirtualFile packageJsonFile = LocalFileSystem.getInstance().findFileByPath(packageJsonPath);
		// If the file is not found in the virtual file system, script names go unchecked instead
		// of failing.
		if(packageJsonFile != null && packageJsonFile.isValid() && !packageJsonFile.isDirectory())
		{
			try
			{
				NpmScriptsStructure structure = NpmScriptsService.getInstance(project).fetchBuildfileStructure(packageJsonFile);

				for(String scriptName : scriptNames)
				{
					// Names must match a script exactly, and the first missing one stops
					// validation; with scripts build and test, the list build, lint fails on lint.
					if(!structure.getTaskNames().contains(scriptName))
					{
						throw new RuntimeConfigurationError(JavaScriptBundle.message("dialog.message.no.npm.script", scriptName));
					}
				}
			}
			catch(JsbtTaskFetchException e)
			{
				//no need to ensure tasks, when broken package file
			}
		}
	}

	private static void validateCommand(@NotNull NpmCommand command, @NotNull NodePackage npmPkg) throws RuntimeConfigurationError
	{
		// The allowed command list depends on whether the package is yarn-like, and the error
		// shows the command's CLI option in that same form.
		boolean yarn = NpmUtil.isYarnAlikePackage(npmPkg);
		if(!NpmCommand.getCommands(yarn).contains(command))
		{
			throw new RuntimeConfigurationError(JavaScriptBundle.message("dialog.message.command.supported.by", command.getCliOption(yarn), npmPkg.getName()));
		}
	}
}
