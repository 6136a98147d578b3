package ixnenia.ui4;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Arranges the frames of the desktop again when it is resized.
 */
class DesktopResizeListener extends ComponentAdapter {
    final ArrangingDesktopPane owner;

    DesktopResizeListener(ArrangingDesktopPane owner) {
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        this.owner.arrangeFrames();
    }
}
