/*
 * Orders media items ascending by full path; String.compareTo compares character codes, so "B"
 * sorts before "a".
 */
package app.ui;

import app.store.MediaItem;

import com.video.player.sax.videom3u8.activity.X2M_VideosListActivityX2M;

import java.util.Comparator;

public class NameAtoZComparator implements Comparator {
    public NameAtoZComparator(X2M_VideosListActivityX2M activity) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return ((MediaItem) o1).path.compareTo(((MediaItem) o2).path); //Sort By Name A to Z
    }

}
