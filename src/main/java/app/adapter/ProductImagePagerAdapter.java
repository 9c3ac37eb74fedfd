/*
 * Supplies the pages of a ViewPager of product photos, reading everything from the extras of the
 * hosting activity's intent. NUM gives the page count, and IMAGE1 to IMAGE5 give the file names
 * for pages 0 to 4. Each page is its own inflated view, which also serves as the key that
 * isViewFromObject and destroyItem use. The context passed in must be an Activity, because both
 * getCount and instantiateItem cast it to read the intent.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import com.example.pooshak.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ProductImagePagerAdapter extends PagerAdapter {
    public Context context;
    public String image1, image2, image3, image4, image5;
    public Intent intent;

    public ProductImagePagerAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {

        // The count is parsed from the NUM extra on every call, so NUM must hold a decimal integer
        // string. A value above 5 yields extra pages with no image loaded.
        intent = ((Activity) context).getIntent();
        Bundle bundle = intent.getExtras();
        String num = bundle.getString("NUM");
        int count = Integer.valueOf(num);

        return count;
    }

    /**
     * instantiateItem returns the page view itself as its key, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.custom_layout, null);
        ImageView imageView = view.findViewById(R.id.ImageView);

        intent = ((Activity) context).getIntent();
        Bundle bundle = intent.getExtras();

        // All five image extras are dereferenced for every page, so each must be present even when
        // NUM is smaller. A value of "0" marks a missing photo and leaves the ImageView empty.
        // Only the block whose index matches position loads: for example, position 1 with a file
        // name in IMAGE2 loads just the second image into this page.
        image1 = bundle.getString("IMAGE1");

        if (position == 0 && !image1.equals("0")) {
            RequestBuilder requestBuilder = Glide
                    .with(context)
                    .load(new StringBuilder("https://store.example/images/")
                            .append(intent.getExtras().getString("IMAGE1")).toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.into(imageView);
        }

        image2 = intent.getExtras().getString("IMAGE2");
        if (position == 1 && !image2.equals("0")) {
            RequestBuilder requestBuilder = Glide
                    .with(context)
                    .load(new StringBuilder("https://store.example/images/")
                            .append(intent.getExtras().getString("IMAGE2")).toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.into(imageView);
        }
        image3 = intent.getExtras().getString("IMAGE3");
        if (position == 2 && !image3.equals("0")) {
            RequestBuilder requestBuilder = Glide
                    .with(context)
                    .load(new StringBuilder("https://store.example/images/")
                            .append(intent.getExtras().getString("IMAGE3")).toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.into(imageView);
        }
        image4 = intent.getExtras().getString("IMAGE4");
        if (position == 3 && !image4.equals("0")) {
            RequestBuilder requestBuilder = Glide
                    .with(context)
                    .load(new StringBuilder("https://store.example/images/")
                            .append(intent.getExtras().getString("IMAGE4")).toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.into(imageView);
        }
        image5 = intent.getExtras().getString("IMAGE5");
        if (position == 4 && !image5.equals("0")) {
            RequestBuilder requestBuilder = Glide
                    .with(context)
                    .load(new StringBuilder("https://store.example/images/")
                            .append(intent.getExtras().getString("IMAGE5")).toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.into(imageView);
        }

        // The page is added to the container before it is returned, because instantiateItem is
        // responsible for attaching its own view.
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added when the pager drops this page.
        container.removeView((View) object);
    }

}
