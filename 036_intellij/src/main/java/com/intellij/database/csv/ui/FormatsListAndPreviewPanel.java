package com.intellij.database.csv.ui;

import com.intellij.database.csv.ui.preview.CsvFormatPreview;
import com.intellij.ui.OnePixelSplitter;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * The formats to choose from beside a preview of the text in the chosen one.
 */
public class FormatsListAndPreviewPanel extends JPanel {
  public FormatsListAndPreviewPanel(@NotNull CsvFormatsSelectionUI formats, @NotNull CsvFormatPreview preview) {
    super(new BorderLayout());
    OnePixelSplitter splitter = new OnePixelSplitter(false, 0.3f);
    splitter.setFirstComponent(formats.getComponent());
    splitter.setSecondComponent(preview.getComponent());
    add(splitter, BorderLayout.CENTER);
    formats.addFormatListener(preview::setFormat);
  }
}
