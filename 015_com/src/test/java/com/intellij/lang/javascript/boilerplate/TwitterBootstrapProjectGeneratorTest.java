/*
 * Loads the host, finds the registered Bootstrap project generator, and checks the release archive
 * URL it builds from a tag.
 */
package com.intellij.lang.javascript.boilerplate;

import com.intellij.platform.templates.github.GithubTagInfo;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TwitterBootstrapProjectGeneratorTest {
  @BeforeAll
  static void load() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
  }

  /** The job: the registered generator downloads a tag's release archive, with or without the tag's leading "v". */
  @Test
  void releaseArchiveOfTag() {
    // Filters every registered directory project generator by class, so orElseThrow fails the test
    // if none of them is this generator.
    TwitterBootstrapProjectGenerator generator = host.Registry.<Object>extensions("com.intellij.directoryProjectGenerator").stream()
      .filter(TwitterBootstrapProjectGenerator.class::isInstance).map(TwitterBootstrapProjectGenerator.class::cast).findFirst().orElseThrow();
    String url = "https://github.com/twbs/bootstrap/releases/download/v5.0.2/bootstrap-5.0.2-dist.zip";
    assertEquals(url, generator.getPrimaryZipArchiveUrlForDownload(new GithubTagInfo("v5.0.2")));
    // Both tag spellings give the same URL, so a missing leading v is added and a present one is
    // not doubled.
    assertEquals(url, generator.getPrimaryZipArchiveUrlForDownload(new GithubTagInfo("5.0.2")));
  }
}
