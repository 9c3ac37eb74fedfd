/*
 * Plain holder of one picker tile's state; readers pick the fields that fit the tile's kind.
 */
package app.data.model;

/**
 * A tile of the image picker: a device image (path, checked once picked) or an action tile (iconRes, label).
 */
public class GalleryTile {
    public String label;
    public String path;

    public boolean checked;
    public int iconRes;

}
