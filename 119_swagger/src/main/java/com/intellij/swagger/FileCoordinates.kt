/*
 * Pairs a download's local file path with the remote URL it comes from.
 */
package com.intellij.swagger

import com.intellij.util.Url

import java.nio.file.Path

data class FileCoordinates(val path: Path, val remoteUrl: Url)
