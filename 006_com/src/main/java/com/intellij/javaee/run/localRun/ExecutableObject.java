package com.intellij.javaee.run.localRun;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.OSProcessHandler;

import java.util.Map;

/** A program that starts or stops a local server: started in a folder with extra environment variables. */
public interface ExecutableObject {
  OSProcessHandler createProcessHandler(String workingDirectory, Map<String, String> envVariables) throws ExecutionException;

  String getDisplayString();
}
