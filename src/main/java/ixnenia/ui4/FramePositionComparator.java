/*
 * Orders internal frames of one layered pane by their position within their layer, for sorting.
 */
package ixnenia.ui4;

import java.util.Comparator;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

/**
 * Compares two frames by their position within a {@link JLayeredPane}.
 */
class FramePositionComparator implements Comparator {
    JLayeredPane desktop;

    public FramePositionComparator(JLayeredPane desktop) {
        this.desktop = desktop;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Positions count from 0 at the front, so o2 minus o1 sorts the frontmost last: positions
        // 0 and 2 give 2, placing the first frame after the second.
        return desktop.getPosition((JInternalFrame) o2) - desktop.getPosition((JInternalFrame) o1);
    }

    @Override
    public boolean equals(Object o1) {
        if (o1 == null || !(o1 instanceof FramePositionComparator))
            return false;
        FramePositionComparator that = (FramePositionComparator) o1;
        return this.desktop == that.desktop;
    }

}
