/*
 * Hands the tapped row's holder to the private-shop dialog's button listeners.
 */
package app.adapter;

/**
 * The shop row a private-shop dialog was opened from.
 */
public class ShopInfo {
    public final MainShopAdapter.ShopViewHolder holder;

    public ShopInfo(MainShopAdapter.ShopViewHolder holder) {
        this.holder = holder;
    }
}
