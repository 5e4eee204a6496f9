package app.ui;

import app.store.MediaItem;

import com.video.player.sax.videom3u8.activity.X2M_VideosListActivityX2M;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

public class DateOldToNewComparator implements Comparator {

    public DateOldToNewComparator(X2M_VideosListActivityX2M activity) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        // path is read as a file path; a missing or unreadable file reports lastModified 0 and
        // sorts first.
        File fileLocation1 = new File(((MediaItem) o1).path);
        File fileLocation2 = new File(((MediaItem) o2).path);
        Date date1 = new Date(fileLocation1.lastModified());
        Date date2 = new Date(fileLocation2.lastModified());
        return date1.compareTo(date2); //Sort By Date Old to New
    }
}
