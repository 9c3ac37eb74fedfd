/*
 * Backs an image-picking grid. The first two positions are title tiles showing an icon and a
 * label. Every later position is a photo loaded with Glide, with a checkbox that mirrors the
 * tile's checked flag. Both holder types forward taps to one static ItemClickListener along with
 * the adapter position, so whichever screen sets that field decides what a tap does.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model.GalleryTile;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivitySelectImage;

import java.util.ArrayList;

public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_CHECKABLE_IMAGE = 0;
	private static final int TYPE_IMAGE_TITLE = 1;
	/**
	 * This field is static, so it is shared by every adapter instance. It must be set before any
	 * tile is tapped, or onClick throws NullPointerException.
	 */
	public static ItemClickListener itemClickListener;
	public ArrayList<GalleryTile> images;
	public Context context;

	@Override
	public int getItemCount() {
		return images.size();
	}

	public ImagePickerAdapter(Context context, ArrayList<GalleryTile> data) {
		this.context = context;
		this.images = data;
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends only on position. For example, position 1 gives TYPE_IMAGE_TITLE and
		// position 2 gives TYPE_CHECKABLE_IMAGE. The data list must therefore start with two tiles
		// that carry iconRes and label.
		return position < 2 ? TYPE_IMAGE_TITLE : TYPE_CHECKABLE_IMAGE;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The holder's type was set by onCreateViewHolder from the same getItemViewType value, so
		// each cast matches its holder class.
		if (holder.getItemViewType() == TYPE_CHECKABLE_IMAGE) {
			((CheckableImageViewHolder) holder).bind(position);
		} else {
			((ImageTitleViewHolder) holder).bind(position);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_CHECKABLE_IMAGE) {
			View v = app.util.AppUtils.inflate(parent, R.layout.image_list, parent, false);
			return new CheckableImageViewHolder(v);
		} else {
			View v = app.util.AppUtils.inflate(parent, R.layout.image_picker_list, parent, false);
			return new ImageTitleViewHolder(v);
		}

	}

	public class CheckableImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public ImageView imageView;
		public CheckBox checkBox;

		public CheckableImageViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.image);
			checkBox = (CheckBox) itemView.findViewById(R.id.circle);
			itemView.setOnClickListener(this);

		}

		public void bind(int position) {
			// load the image with a grey placeholder and a 500 ms transition
			com.bumptech.glide.Glide.with(context).load(images.get(position).path).placeholder(R.color.codeGray).centerCrop().transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(500)).into(imageView);

			// Both branches set the checkbox explicitly because a recycled holder still shows the
			// previous tile's state.
			if (images.get(position).checked)
				checkBox.setChecked(true);
			else
				checkBox.setChecked(false);

		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition gives the current position, which may differ from the bound one
			// after list changes. It is RecyclerView.NO_POSITION (-1) while the row is being
			// removed.
			itemClickListener.onItemClick(getAdapterPosition(), v);
		}
	}

	public class ImageTitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public ImageView imageView;
		public TextView titleText;

		public ImageTitleViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.image);
			titleText = (TextView) view.findViewById(R.id.title);
			view.setOnClickListener(this);

		}

		public void bind(int position) {
			// iconRes is a drawable resource id, not a file path like the photo tiles use.
			imageView.setImageResource(images.get(position).iconRes);
			titleText.setText(images.get(position).label);
		}

		@Override
		public void onClick(View v) {
			itemClickListener.onItemClick(getAdapterPosition(), v);
		}
	}

	/**
	 * Implemented by the screen that owns the grid; it receives the tapped adapter position and
	 * view.
	 */
	public interface ItemClickListener {
		void onItemClick(int position, View v);
	}
}
