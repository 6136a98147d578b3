/*
 * Lays out the internal frames of a desktop pane either as a cascade or as one of several grids.
 * Each public arranging method records its mode in arrangeMode, so arrangeFrames and addFrame can
 * re-apply the last arrangement later. The grid modes gather the open, non-iconified frames
 * through getOpenFrames and hand them to tileInGrid. The cascade modes size frames by the
 * decoration inset of each frame. The constructor also attaches a DesktopResizeListener to the
 * pane.
 */
package ixnenia.ui4;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class ArrangingDesktopPane extends JDesktopPane {
    private static final int MODE_AUTO = 3;
    private static final int MODE_TILE_HORIZONTAL = 2;
    private static final int MODE_TILE_VERTICAL = 1;
    private static final int MODE_CASCADE = 0;
    /**
     * Holds one of the MODE_ constants and starts as MODE_AUTO.
     */
    private int arrangeMode;

    public ArrangingDesktopPane() {
        super();
        this.arrangeMode = ArrangingDesktopPane.MODE_AUTO;
        this.addComponentListener(new DesktopResizeListener(this));
    }

    /**
     * MODE_CASCADE maps to tileAll, which cascades every frame. arrangeLayer also sets
     * MODE_CASCADE, so a later call here cascades the frames of all layers, not just the layer
     * that was arranged.
     */
    public void arrangeFrames() {
        switch (this.arrangeMode) {
            case MODE_CASCADE: {
                this.tileAll();
                break;
            }
            case MODE_TILE_VERTICAL: {
                this.tileVertical();
                break;
            }
            case MODE_TILE_HORIZONTAL: {
                this.tileHorizontal();
                break;
            }
            case MODE_AUTO: {
                this.tileAuto();
                break;
            }
        }
    }

    /**
     * Returns without moving anything when the layer has no frames. Otherwise it sorts the frames
     * with FramePositionComparator and cascades them over the whole pane.
     */
    public void arrangeLayer(int layer) {
        this.arrangeMode = ArrangingDesktopPane.MODE_CASCADE;
        final JInternalFrame[] allFramesInLayer = this.getAllFramesInLayer(layer);
        if (allFramesInLayer.length == 0) {
            return;
        }
        Arrays.sort(allFramesInLayer, new FramePositionComparator(this));
        this.tileFrames(allFramesInLayer, new Rectangle(this.getSize()));
    }

    public void tileAll() {
        this.arrangeMode = ArrangingDesktopPane.MODE_CASCADE;
        final JInternalFrame[] allFrames = this.getAllFrames();
        if (allFrames.length == 0) {
            return;
        }
        Arrays.sort(allFrames, new FramePositionComparator(this));
        this.tileFrames(allFrames, new Rectangle(this.getSize()));
    }

    // Cascades the frames, each one offset by the border size of the frames before it
    private void tileFrames(JInternalFrame[] frames, Rectangle rectangle) {
        // The first pass sums each frame's inset, the larger of its width or height excess over
        // its content pane, and every frame is shrunk by that total so the most offset frame still
        // fits. For example, three frames with 10-pixel insets in a 500 by 400 pane each get 470
        // by 370, at offsets 0, 10 and 20.
        int totalInset = 0;
        for (int i = 0; i < frames.length; ++i) {
            final Dimension size = frames[i].getSize();
            final Dimension contentSize = frames[i].getContentPane().getSize();
            totalInset += Math.max(size.width - contentSize.width, size.height - contentSize.height);
        }
        final int width = rectangle.width - totalInset;
        final int height = rectangle.height - totalInset;
        int offset = 0;
        for (int j = 0; j < frames.length; ++j) {
            // Each offset step is measured on a frame after that frame's setBounds call.
            frames[j].setBounds(rectangle.x + offset, rectangle.y + offset, width, height);
            final Dimension size = frames[j].getSize();
            final Dimension contentSize = frames[j].getContentPane().getSize();
            offset += Math.max(size.width - contentSize.width, size.height - contentSize.height);
        }
    }

    // Places a newly added frame at the next cascade position
    private void cascadeFrame(JInternalFrame internalFrame, Rectangle rectangle) {
        int totalInset = 0;
        // When called from addFrame, the array already holds the new frame, so the new frame's
        // inset is part of the total.
        final JInternalFrame[] allFrames = this.getAllFrames();
        for (int i = 0; i < allFrames.length; ++i) {
            final Dimension size = allFrames[i].getSize();
            final Dimension contentSize = allFrames[i].getContentPane().getSize();
            totalInset += Math.max(size.width - contentSize.width, size.height - contentSize.height);
        }
        final int width = rectangle.width - totalInset;
        final int height = rectangle.height - totalInset;
        int offset = 0;
        // Sums the insets of every entry except the array's last, which puts the frame where the
        // last member of a cascade of that many frames would sit.
        for (int j = 0; j < allFrames.length - 1; ++j) {
            final Dimension size = allFrames[j].getSize();
            final Dimension contentSize = allFrames[j].getContentPane().getSize();
            offset += Math.max(size.width - contentSize.width, size.height - contentSize.height);
        }
        internalFrame.setBounds(rectangle.x + offset, rectangle.y + offset, width, height);
    }

    // Adds columns until the cells are no wider than five times their height
    // and are either at least 70 pixels high or at most 100 pixels wide
    void tileGrid() {
        final JInternalFrame[] openFrames = this.getOpenFrames();
        final int length = openFrames.length;
        if (length == 0) {
            return;
        }
        final float maxRatio = 5.0f;
        final Dimension size = this.getSize();
        int columns = 1;
        int rows = length;
        int cellWidth = size.width / columns;
        int cellHeight = size.height / rows;
        float ratio = (float) cellWidth / cellHeight;
        // Example: 10 frames in an 800 by 600 pane start as one column of 60-pixel-high cells,
        // with a ratio of 13.3. Two columns give 5 rows of 400 by 120 cells, a ratio of 3.3 with a
        // height of at least 70, so the loop stops at 5 rows by 2 columns. The loop also ends once
        // a single row remains.
        while (rows > 1) {
            if (ratio <= maxRatio) {
                if (cellHeight >= 70 || cellWidth <= 100) {
                    break;
                }
            }
            columns++;
            rows = (int)Math.ceil(length / (float)columns);
            cellWidth = size.width / columns;
            cellHeight = size.height / rows;
            ratio = (float) cellWidth / cellHeight;
        }
        this.tileInGrid(rows, columns, openFrames);
    }

    /**
     * Leaves out closed and iconified frames. When the pane has no frames, the empty array from
     * getAllFrames is returned as is.
     */
    JInternalFrame[] getOpenFrames() {
        final JInternalFrame[] allFrames = this.getAllFrames();
        final int length = allFrames.length;
        if (length == 0) {
            return allFrames;
        }
        final List<JInternalFrame> list = new ArrayList<JInternalFrame>();
        for (int i = 0; i < length; ++i) {
            final JInternalFrame internalFrame = allFrames[i];
            if (!internalFrame.isClosed() && !internalFrame.isIcon()) {
                list.add(internalFrame);
            }
        }
        final JInternalFrame[] array = new JInternalFrame[list.size()];
        list.toArray(array);
        return array;
    }

    void tileInGrid(int rows, int columns, JInternalFrame[] frames) {
        final Dimension size = this.getSize();
        // Zero rows or columns are raised to 1, so the cell sizes below cannot divide by zero.
        if (rows == 0) {
            rows = 1;
        }
        if (columns == 0) {
            columns = 1;
        }
        final int cellWidth = size.width / columns;
        final int cellHeight = size.height / rows;
        int x = 0;
        int y = 0;
        final int length = frames.length;
        for (int row = 0; row < rows; ++row) {
            for (int column = 0; column < columns; ++column) {
                // Cells fill row by row from the pane's top-left corner. This break leaves only
                // the inner loop, so the remaining rows just advance y. Frames beyond rows times
                // columns are not moved.
                if (row * columns + column >= length) {
                    break;
                }
                final JInternalFrame internalFrame = frames[row * columns + column];
                // Frames are moved through the desktop manager rather than by setBounds, so the
                // manager's resize handling applies.
                this.getDesktopManager().resizeFrame(internalFrame, x, y, cellWidth, cellHeight);
                x += cellWidth;
            }
            y += cellHeight;
            x = 0;
        }
    }

    // Picks a grid that grows with the number of open frames
    public void tileAuto() {
        this.arrangeMode = ArrangingDesktopPane.MODE_AUTO;
        final JInternalFrame[] openFrames = this.getOpenFrames();
        final int length = openFrames.length;
        if (length == 0) {
            return;
        }
        // Each grid has at least as many cells as frames: for example, 5 frames use 2 by 3 and 12
        // frames use 3 by 4. From 131 frames on, the grid uses 15 columns and length / 10 rows, so
        // 131 frames get 13 rows and 195 cells.
        if (length < 3) {
            this.tileInGrid(1, 2, openFrames);
        }
        else if (length < 7) {
            this.tileInGrid(2, 3, openFrames);
        }
        else if (length < 13) {
            this.tileInGrid(3, 4, openFrames);
        }
        else if (length < 21) {
            this.tileInGrid(4, 5, openFrames);
        }
        else if (length < 31) {
            this.tileInGrid(5, 6, openFrames);
        }
        else if (length < 49) {
            this.tileInGrid(6, 8, openFrames);
        }
        else if (length < 64) {
            this.tileInGrid(7, 9, openFrames);
        }
        else if (length < 81) {
            this.tileInGrid(8, 10, openFrames);
        }
        else if (length < 109) {
            this.tileInGrid(9, 12, openFrames);
        }
        else if (length < 131) {
            this.tileInGrid(10, 13, openFrames);
        }
        else {
            this.tileInGrid(length / 10, 15, openFrames);
        }
    }

    public void tileVertical() {
        this.arrangeMode = ArrangingDesktopPane.MODE_TILE_VERTICAL;
        final JInternalFrame[] openFrames = this.getOpenFrames();
        final double count = openFrames.length;
        if (count == 0.0) {
            return;
        }
        final double columns = 2.0;
        // Math.round rounds halves up, so an odd count gets an extra row. 3 frames give 2 rows of
        // 2, and 1 frame gives 1 row.
        this.tileInGrid((int)Math.round(count / columns), 2, openFrames);
    }

    public void tileHorizontal() {
        this.arrangeMode = ArrangingDesktopPane.MODE_TILE_HORIZONTAL;
        final JInternalFrame[] openFrames = this.getOpenFrames();
        final int length = openFrames.length;
        if (length == 0) {
            return;
        }
        final double rows = 2.0;
        // Uses two rows, with half the frames per row rounded up, so 5 frames give 2 by 3.
        this.tileInGrid(2, (int)Math.round(length / rows), openFrames);
    }

    public Component addFrame(Component component) {
        final Component added = super.add(component);
        // In cascade mode, only the new frame is placed, and the component must be a
        // JInternalFrame for the cast to succeed. Other modes re-arrange all open frames.
        if (this.arrangeMode == ArrangingDesktopPane.MODE_CASCADE) {
            this.cascadeFrame((JInternalFrame)component, new Rectangle(this.getSize()));
            return added;
        }
        this.arrangeFrames();
        return added;
    }
}
