package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;

/** A command whose result the queue may keep and give again for an equal command. */
public interface JSLanguageServiceCacheableCommand extends JSLanguageServiceCommand {
}
