package app.data.model;

/**
 * Until assigned, checked is false, count is 0, and both strings are null.
 */
public class ProductSummary {
    public String subtitle;
    public String title;

    public boolean checked;
    public int count;

}
