package app.ui;

import app.store.MediaItem;

import com.video.player.sax.videom3u8.activity.X2M_VideosListActivityX2M;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

public class DateNewToOldComparator implements Comparator {

    public DateNewToOldComparator(X2M_VideosListActivityX2M activity) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        File fileLocation1 = new File(((MediaItem) o1).path);
        File fileLocation2 = new File(((MediaItem) o2).path);
        Date date1 = new Date(fileLocation1.lastModified());
        Date date2 = new Date(fileLocation2.lastModified());
        // Arguments are swapped so the newest comes first; path is read as a file, and missing
        // files report 0 and sort last.
        return date2.compareTo(date1); //Sort By Date New to Old
    }
}
