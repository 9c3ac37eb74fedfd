package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.model.ProductSummary;

import com.example.pooshak.R;
import com.example.pooshak.omde.ActivitySelectImage;

import java.util.ArrayList;

public class ImagePickerAdapter extends RecyclerView.e_2<RecyclerView.y> {
	private static final int TYPE_CHECKABLE_IMAGE = 0;
	private static final int TYPE_IMAGE_TITLE = 1;
	public static ItemClickListener listener;
	public ArrayList<ProductSummary> images;
	public Context context;

	@Override
	public int a() {
		return images.size();
	}

	public ImagePickerAdapter(Context context, ArrayList<ProductSummary> data) {
		this.context = context;
		this.images = data;
	}

	@Override
	public int b(int position) {
		return position < 2 ? TYPE_IMAGE_TITLE : TYPE_CHECKABLE_IMAGE;
	}

	@Override
	public void d(RecyclerView.y holder, int position) {
		if (holder.f == TYPE_CHECKABLE_IMAGE) {
			((CheckableImageViewHolder) holder).bind(position);
		} else {
			((ImageTitleViewHolder) holder).bind(position);
		}
	}

	@Override
	public RecyclerView.y e(ViewGroup parent, int viewType) {
		if (viewType == TYPE_CHECKABLE_IMAGE) {
			View v = app.util.AppUtils.inflate(parent, R.layout.image_list, parent, false);
			return new CheckableImageViewHolder(v);
		} else {
			View v = app.util.AppUtils.inflate(parent, R.layout.image_picker_list, parent, false);
			return new ImageTitleViewHolder(v);
		}

	}

	public class CheckableImageViewHolder extends RecyclerView.y implements View.OnClickListener {
		public ImageView imageView;
		public CheckBox checkBox;

		public CheckableImageViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(androidx.appcompat.R.id.image);
			checkBox = (CheckBox) itemView.findViewById(R.id.circle);
			itemView.setOnClickListener(this);

		}

		public void bind(int position) {
			// load the image with a grey placeholder and a 500 ms transition
			d.b.a.q.a_2 options = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(images.get(position).title).placeholder(R.color.codeGray);
			com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) options.r(d.b.a.m.o.b.j.b, new d.b.a.m.o.b.g_2());
			d.b.a.j transition = new d.b.a.m.o.d.c_2();
			transition.b = new d.b.a.q.j.a_2(500, false);
			request.F = transition;
			request.J = false;
			request.z(imageView);

			if (images.get(position).checked)
				checkBox.setChecked(true);
			else
				checkBox.setChecked(false);

		}

		@Override
		public void onClick(View v) {
			((ActivitySelectImage.ImageClickListener) listener).onImageClick(e(), v);
		}
	}

	public class ImageTitleViewHolder extends RecyclerView.y implements View.OnClickListener {
		public ImageView imageView;
		public TextView titleText;

		public ImageTitleViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(androidx.appcompat.R.id.image);
			titleText = (TextView) view.findViewById(androidx.core.R.id.title);
			view.setOnClickListener(this);

		}

		public void bind(int position) {
			imageView.setImageResource(images.get(position).count);
			titleText.setText(images.get(position).subtitle);
		}

		@Override
		public void onClick(View v) {
			((ActivitySelectImage.ImageClickListener) listener).onImageClick(e(), v);
		}
	}

	public interface ItemClickListener {
	}
}
