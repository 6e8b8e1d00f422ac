/*
 * Exports a graph diagram either to an image file the user picks or to an in-memory image. Each
 * export goes through setupExportAndRun, which pauses magnification on any enclosing zoomable
 * viewport and turns on the export service's export mode. It then builds a separate high-zoom view
 * of the whole graph and runs the export against that context. In a finally block it removes that
 * view, restores the previous current view and ends export mode. SVG and SVGZ files go to the SVG
 * exporter, while other formats are painted into a raster and written with ImageIO.
 */
package com.intellij.openapi.graph.builder.actions.export;

import com.intellij.ide.actions.RevealFileAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.GraphSvgExporter;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphBundle;
import com.intellij.openapi.graph.builder.actions.AbstractGraphAction;
import com.intellij.openapi.graph.builder.components.BasicGraphPresentationModel;
import com.intellij.openapi.graph.services.GraphAnimationService;
import com.intellij.openapi.graph.services.GraphExportService;
import com.intellij.openapi.graph.view.DefaultBackgroundRenderer;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.ui.components.ZoomableViewport;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.GraphicsUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"UnstableApiUsage", "UndesirableClassUsage"})
public class ExportToFileAction extends AbstractGraphAction {
  @NotNull private static final Logger LOG = Logger.getInstance(ExportToFileAction.class);
  @NotNull private static final String DEFAULT_FILE_EXTENSION = "png";
  // Offered in the save dialog; a chosen name whose lowercased extension is not listed gets ".png"
  // appended, so "diagram" becomes "diagram.png" while "diagram.JPG" is kept.
  private static final String @NotNull [] FILE_EXTENSIONS = {"png", "jpg", "gif", "svg", "svgz"};

  // The export view's zoom is twice this (4.0), and the raster is scaled down by HIDPI_SCALE, so
  // each world unit ends up as 2 pixels in the image.
  private static final double EXPORT_SCALE = 2.0;
  private static final double HIDPI_SCALE = EXPORT_SCALE;

  @Override
  public void actionPerformed(@NotNull AnActionEvent e, @NotNull Graph2D __) {
    GraphBuilder<?, ?> builder = getBuilder(e);
    if (builder == null) return;

    VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
    String exportDialogTitle = ObjectUtils.notNull(e.getPresentation().getText(), GraphBundle.message("dialog.title.export"));
    File imageFile = askUserToChooseFileToSaveInto(builder.getProject(), file != null ? file.getParent() : null,
                                                   file != null ? FileUtilRt.getNameWithoutExtension(file.getPresentableName()) : "diagram",
                                                   exportDialogTitle,
                                                   StringUtil.notNullize(e.getPresentation().getDescription()));
    // Null means there was no project frame or the user cancelled the dialog.
    if (imageFile == null) return;
    exportToFile(builder, exportDialogTitle, imageFile);
  }

  // Setup and teardown run on the calling thread, while the file is written inside a modal,
  // non-cancellable progress.
  static void exportToFile(@NotNull GraphBuilder<?, ?> builder, @NotNull @Nls String exportDialogTitle, @NotNull File resultImageFile) {
    setupExportAndRun(builder, exportDialogTitle, context -> {
      Runnable runnable = () -> {
        ReadAction.run(() -> doExportToFile(builder, context, resultImageFile));
        // Refreshing after the read action lets the virtual file system see the newly written
        // file.
        LocalFileSystem.getInstance().refreshIoFiles(Collections.singletonList(resultImageFile));
      };
      ProgressManager.getInstance().runProcessWithProgressSynchronously(runnable, exportDialogTitle, false, builder.getProject());
    });
  }

  @NotNull
  static Image exportToImage(@NotNull GraphBuilder<?, ?> builder, @NotNull @Nls String exportDialogTitle) {
    return doExportToImage(builder, exportDialogTitle, null);
  }

  @NotNull
  static Image exportToImage(@NotNull GraphBuilder<?, ?> builder, @NotNull @Nls String exportDialogTitle, @NotNull Rectangle area) {
    return doExportToImage(builder, exportDialogTitle, area);
  }

  @NotNull
  static Image doExportToImage(@NotNull GraphBuilder<?, ?> builder, @NotNull @Nls String exportDialogTitle, @Nullable Rectangle area) {
    // The Ref carries the painted image out of the consumer lambda.
    Ref<Image> ref = Ref.create();
    // runAndWait blocks until painting and teardown have finished, so the Ref is filled before it
    // is read.
    WriteAction.runAndWait(() -> setupExportAndRun(builder, exportDialogTitle, context -> {
      BufferedImage image = paintToImage(context.exportView, area);
      ref.set(image);
    }));
    return ref.get();
  }

  @Nullable
  private static File askUserToChooseFileToSaveInto(@NotNull Project project,
                                                    @Nullable VirtualFile fileBase,
                                                    @NotNull String imageFileName,
                                                    @NotNull @NlsContexts.DialogTitle String exportDialogTitle,
                                                    @NotNull @NlsContexts.Label String exportDialogDescription) {
    JFrame frame = WindowManager.getInstance().getFrame(project);
    // With no frame to parent the dialog, this behaves the same as a cancel.
    if (frame == null) return null;
    FileSaverDescriptor descriptor = new FileSaverDescriptor(exportDialogTitle, exportDialogDescription, FILE_EXTENSIONS);
    VirtualFileWrapper wrapper = FileChooserFactory.getInstance().createSaveFileDialog(descriptor, frame).save(fileBase, imageFileName);
    if (wrapper == null) return null;

    File imageFile = wrapper.getFile();
    // The extension check is case-insensitive because it is lowercased before being compared with
    // FILE_EXTENSIONS.
    if (!ArrayUtil.contains(StringUtil.toLowerCase(FileUtilRt.getExtension(imageFile.getName())), FILE_EXTENSIONS)) {
      imageFile = new File(imageFile.getPath() + "." + DEFAULT_FILE_EXTENSION);
    }
    return imageFile;
  }

  // Any exception from doExport is logged and shown in an error dialog with the exception's
  // message and is not rethrown. Teardown runs whether doExport returns or throws.
  private static void setupExportAndRun(@NotNull GraphBuilder<?, ?> builder, @NotNull @Nls String exportDialogTitle, @NotNull Consumer<ExportContext> doExport) {
    ExportContext context = setUpBeforeExport(builder);
    try {
      doExport.accept(context);
    }
    catch (Exception e) {
      LOG.error(e);
      Messages.showErrorDialog(builder.getProject(), e.getMessage(), exportDialogTitle);
    }
    finally {
      tearDownAfterExport(builder, context);
    }
  }

  @NotNull
  private static ExportContext setUpBeforeExport(@NotNull GraphBuilder<?, ?> builder) {
    JComponent viewComponent = builder.getView().getComponent();
    // Uses the nearest ancestor of the view component that is a ZoomableViewport.
    // magnificationStarted and magnify(0.0) here are paired with magnificationFinished(0.0) in
    // tearDownAfterExport.
    ZoomableViewport zoomable = UIUtil.uiParents(viewComponent, false).filter(ZoomableViewport.class).first();
    if (zoomable != null) {
      zoomable.magnificationStarted(new Point(0, 0));
      zoomable.magnify(0.0);
    }
    // Export mode is switched on before the export view is created and switched off again in
    // tearDownAfterExport.
    GraphExportService.getInstance().setExportMode(true);
    return new ExportContext(builder.getView(), createExportView(builder), zoomable);
  }

  private static void doExportToFile(@NotNull GraphBuilder<?, ?> builder, @NotNull ExportContext context, @NotNull File imageFile) {
    // Relies on the progress indicator that exportToFile's synchronous progress call provides.
    ProgressManager.getInstance().getProgressIndicator().setIndeterminate(true);
    String imageFormat = FileUtilRt.getExtension(imageFile.getName());
    try {
      // Both "svg" and "svgz" match here, and the extension as typed is passed to the exporter as
      // the format.
      if (StringUtil.startsWithIgnoreCase(imageFormat, "svg")) {
        Graph2D doc = builder.getGraph();
        // The exporter works from the graph's current view, so the export view is made current;
        // tearDownAfterExport switches back.
        doc.setCurrentView(context.exportView);

        GraphSvgExporter svgExporter = GraphSvgExporter.getGraphSvgExporter();
        svgExporter.exportToSvg(doc, imageFile.getPath(), imageFormat);
      }
      else {
        BufferedImage image = paintToImage(context.exportView, null);
        // The file extension doubles as the ImageIO format name, for example "jpg".
        ImageIO.write(image, FileUtilRt.getExtension(imageFile.getName()), imageFile);
      }
    }
    catch (Exception e) {
      // Checked I/O failures are wrapped so they can leave the lambda.
      throw new RuntimeException(e);
    }
    // The written file is opened once the export has succeeded.
    RevealFileAction.openFile(imageFile);
  }

  private static void tearDownAfterExport(@NotNull GraphBuilder<?, ?> builder, @NotNull ExportContext context) {
    Graph2D graph = builder.getGraph();
    // The view must be removed from the graph and oldView made current again, because the SVG
    // branch left exportView current.
    graph.removeView(context.exportView);
    graph.setCurrentView(context.oldView);
    GraphExportService.getInstance().setExportMode(false);
    if (context.zoomable != null) {
      context.zoomable.magnificationFinished(0.0);
    }
  }

  @NotNull
  private static Graph2DView createExportView(@NotNull GraphBuilder<?, ?> builder) {
    Graph2D graph = builder.getGraph();
    Graph2DView view = GraphManager.getGraphManager().createGraph2DView(graph);
    // Zoom is 2 × 2.0 = 4.0.
    view.setZoom(2 * EXPORT_SCALE);
    view.setAntialiasedPainting(true);
    // A threshold of 0 keeps the view from using reduced-detail painting at this zoom.
    view.setPaintDetailThreshold(0.0d);

    // The world rectangle is refreshed first so that it covers the current graph layout.
    GraphAnimationService.getInstance().updateWorldRect(view);
    Rectangle worldBox = view.getWorldRect();

    // Placing the view point at the world's minimum corner maps that corner to canvas coordinate
    // (0, 0).
    view.setViewPoint2D(worldBox.getMinX(), worldBox.getMinY());

    // Since the world origin maps to 0, this is the world size times the zoom; a world 100 × 50
    // gives a 400 × 200 canvas.
    Dimension size = new Dimension(view.toViewCoordX(worldBox.getMaxX()), view.toViewCoordY(worldBox.getMaxY()));
    view.getCanvasComponent().setSize(size);
    view.getCanvasComponent().setPreferredSize(size);

    ((DefaultBackgroundRenderer)view.getBackgroundRenderer()).setColor(graph.getCurrentView().getComponent().getBackground());
    // Bridges are set up for this view's renderer only when the presentation model is a
    // BasicGraphPresentationModel.
    ObjectUtils.consumeIfCast(builder.getGraphPresentationModel(), BasicGraphPresentationModel.class,
                              presentationModel -> presentationModel.setupBridgesFor(view.getGraph2DRenderer()));
    return view;
  }

  @NotNull
  private static BufferedImage paintToImage(@NotNull Graph2DView view, @Nullable Rectangle fromRegion) {
    // A null region means the whole world rectangle.
    if (fromRegion == null) fromRegion = view.getWorldRect();
    BufferedImage image;
    // If width or height times HIDPI_SCALE overflows int, the array size goes negative; a large
    // valid size can run out of memory. Both cases become an IllegalArgumentException that reports
    // the region's size.
    try {
      //noinspection MagicConstant
      image = new BufferedImage((int)(fromRegion.width * (HIDPI_SCALE)), (int)(fromRegion.height * (HIDPI_SCALE)), BufferedImage.TYPE_INT_RGB);
    }
    catch (NegativeArraySizeException | OutOfMemoryError e) {
      throw new IllegalArgumentException(GraphBundle.message("graph.ExportToFileAction.image.is.too.large", fromRegion.width, fromRegion.height), e);
    }
    Graphics2D g2d = image.createGraphics();
    GraphicsUtil.setupAAPainting(g2d);
    g2d.setBackground(((DefaultBackgroundRenderer)view.getBackgroundRenderer()).getColor());
    // TYPE_INT_RGB has no alpha channel, so the image is filled with the view's background colour
    // before anything is painted.
    g2d.clearRect(0, 0, image.getWidth(), image.getHeight());
    // With zoom 4, a world width of 100 is 400 canvas pixels; scaling by 1/2 draws it into the
    // 200-pixel-wide image.
    g2d.scale(1 / HIDPI_SCALE, 1 / HIDPI_SCALE);
    // Shifts the region's top-left corner, in canvas coordinates, to the image origin; the
    // translation is applied under the 1/2 scale.
    g2d.translate(-view.toViewCoordX(fromRegion.x), -view.toViewCoordY(fromRegion.y));
    view.getCanvasComponent().paint(g2d);
    return image;
  }

  // Created by setUpBeforeExport and read by tearDownAfterExport. It holds the view that was
  // current before the export, the temporary export view and the viewport whose magnification was
  // paused (null if there was none).
  private static final class ExportContext {
    @NotNull private final Graph2DView oldView;
    @NotNull private final Graph2DView exportView;
    @Nullable private final ZoomableViewport zoomable;

    private ExportContext(@NotNull Graph2DView oldView,
                          @NotNull Graph2DView exportView,
                          @Nullable ZoomableViewport zoomable) {
      this.oldView = oldView;
      this.exportView = exportView;
      this.zoomable = zoomable;
    }
  }

}
