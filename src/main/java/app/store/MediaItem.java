package app.store;

/**
 * Plain holder pairing a selected flag with a video path. The no-argument constructor leaves them
 * false and null.
 */
public class MediaItem {
    public boolean selected;
    public String path;

    public MediaItem() {
    }

    public MediaItem(boolean selected, String path) {
        this.selected = selected;
        this.path = path;
    }
}
