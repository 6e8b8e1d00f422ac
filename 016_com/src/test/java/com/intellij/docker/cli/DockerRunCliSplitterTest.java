/*
 * Runs a docker run option string through DockerRunCliSplitter.trySplitCliOptions and compares the
 * NormalizedCommandLine it returns, both as printed arguments and as volume bindings. A second
 * case checks which exception type each kind of bad input raises.
 */
package com.intellij.docker.cli;

import com.intellij.docker.agent.cli.CliParserBase;

import java.util.List;

import org.apache.commons.cli.ParseException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** docker run options split and printed again in one form; a bad value or an unknown option fails the split. */
class DockerRunCliSplitterTest {
  @Test
  void splitsAndPrintsOptions() throws ParseException {
    NormalizedCommandLine cmd = new DockerRunCliSplitter().trySplitCliOptions(
      "-p 8080:80/tcp --rm=false -m 512m --link db:db --link cache:main -v \"/my data:/data\" -l a=1 --runtime runc -e X=1");

    // The expected list is not in input order: short names become long ones, --runtime is joined
    // to its value with '=', and the link db:db, whose alias equals its name, is printed as just
    // db while cache:main keeps its alias.
    assertEquals(List.of("--memory", "512m", "--env", "X=1", "--label", "a=1", "--volume", "/my data:/data",
                         "--link", "db", "--link", "cache:main", "--publish", "8080:80/tcp", "--runtime=runc", "--rm=false"),
                 cmd.toArguments());
    // The quotes around the volume are dropped and the space inside them is kept.
    assertEquals(List.of("/my data:/data"), cmd.getVolumeBindings());
  }

  @Test
  void rejectsBadInput() {
    DockerRunCliSplitter splitter = new DockerRunCliSplitter();
    // A memory value that is not a size and an unknown option are expected to fail with different
    // exception types.
    assertThrows(CliParserBase.IllegalOptionException.class, () -> splitter.trySplitCliOptions("-m lots"));
    assertThrows(ParseException.class, () -> splitter.trySplitCliOptions("--no-such-option"));
  }
}
