package app.adapter;

/**
 * The shop row a private-shop dialog was opened from.
 */
public class ShopInfo {
    public final ShopAdapter2.ShopViewHolder holder;

    public ShopInfo(ShopAdapter2.ShopViewHolder holder) {
        this.holder = holder;
    }
}
