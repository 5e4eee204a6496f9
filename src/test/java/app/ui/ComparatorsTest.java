/*
 * Creates three temporary files with set modification times, plus one path that has no file. It
 * then checks the order each of the four comparators gives, against fixed expected lists.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import app.store.MediaItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ComparatorsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private MediaItem file(String name, long modified) throws Exception {
        File f = tmp.newFile(name);
        // Each file gets a known time: C.mp4 is oldest at 1,000,000 ms, then a.mp4 at 2,000,000,
        // then b.mp4 at 3,000,000.
        f.setLastModified(modified);
        return new MediaItem(false, f.getPath());
    }

    /**
     * Sorts a copy, so the shared input list keeps its order for every assertion. The cast is
     * unchecked because the comparators arrive as Comparator<?>.
     */
    private static List<MediaItem> sorted(List<MediaItem> items, Comparator<?> c) {
        List<MediaItem> l = new ArrayList<>(items);
        l.sort((Comparator<MediaItem>) c);
        return l;
    }

    @Test
    public void namesSortByPathCaseSensitiveAndDatesByLastModifiedWithMissingFileOldest() throws Exception {
        MediaItem b = file("b.mp4", 3_000_000L);
        MediaItem upperC = file("C.mp4", 1_000_000L);
        MediaItem a = file("a.mp4", 2_000_000L);
        MediaItem missing = new MediaItem(false, new File(tmp.getRoot(), "gone.mp4").getPath());
        List<MediaItem> items = Arrays.asList(b, missing, upperC, a);

        // All paths share the temporary folder and differ only in file name. Case-sensitive order
        // puts "C" before "a" and "b", and "gone.mp4" sorts last.
        assertEquals(Arrays.asList(upperC, a, b, missing), sorted(items, new NameAtoZComparator(null)));
        assertEquals(Arrays.asList(missing, b, a, upperC), sorted(items, new NameZtoAComparator(null)));
        // The path without a file must sort as oldest: first in the old-to-new order, last in the
        // new-to-old order.
        assertEquals(Arrays.asList(missing, upperC, a, b), sorted(items, new DateOldToNewComparator(null)));
        assertEquals(Arrays.asList(b, a, upperC, missing), sorted(items, new DateNewToOldComparator(null)));
    }
}
