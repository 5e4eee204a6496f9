package app.store;

/**
 * Plain holder pairing a flag with a text. The no-argument constructor leaves them false and null.
 */
public class MediaItem {
    public boolean flag;
    public String text;

    public MediaItem() {
    }

    public MediaItem(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }
}
