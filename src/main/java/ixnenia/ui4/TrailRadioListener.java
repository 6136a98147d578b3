package ixnenia.ui4;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Arranges the frames of the desktop again when it is resized.
 */
class TrailRadioListener extends ComponentAdapter {
    final ArrangingDesktopPane owner;

    TrailRadioListener(ArrangingDesktopPane owner) {
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        this.owner.arrangeFrames();
    }
}
