/*
 * Reverses the path order by swapping arguments; a null path or a non-MediaItem element throws
 * during sorting.
 */
package app.ui;

import app.store.MediaItem;

import com.video.player.sax.videom3u8.activity.X2M_VideosListActivityX2M;

import java.util.Comparator;

public class NameZtoAComparator implements Comparator {
    public NameZtoAComparator(X2M_VideosListActivityX2M activity) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return ((MediaItem) o2).path.compareTo(((MediaItem) o1).path); //Sort By Name Z to A
    }
}
