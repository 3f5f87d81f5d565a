/*
 * Renders each review entry as either a link row or a normal review row. A link row shows blue,
 * underlined, clickable text, hides the name, date and rating, and opens ReviewLinkBrowseActivity
 * with the URL on click. A review row restores those views, removes the click handler and fills in
 * the name, date, text and a parsed star rating. Because rows are recycled, each branch resets
 * what the other one changes. The same light font is applied to all three text views on every
 * bind.
 */
package com.bradenor.tokri.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.ReviewLinkBrowseActivity;
import com.bradenor.tokri.models.ReviewData;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class ReviewsAdapter extends ArrayAdapter<ReviewData> {
	private Context context;
	private ArrayList<ReviewData> productList;
	SetFontView fonts;

	private DisplayImageOptions imageOptions;

	private LayoutInflater inflater = null;

	public ReviewsAdapter(Context context, ArrayList<ReviewData> productList) {
		// The layout id given to ArrayAdapter is not used by getView, which inflates item_reviews
		// itself.
		super(context, android.R.layout.simple_expandable_list_item_1);
		this.context = context;
		fonts = new SetFontView(this.context);
		this.productList = new ArrayList<ReviewData>();
		// The caller's list is kept by reference, and getCount and getItem read from it rather
		// than from ArrayAdapter's own storage.
		this.productList = productList;
		inflater = (LayoutInflater) this.context
				.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
		imageOptions = Utilities.initImageLoader();
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public ReviewData getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		TextView name;
		TextView time;
		TextView review;
		RelativeLayout reviewrellaylist;
		RatingBar ratingBar;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;
		final ReviewData productDetails = productList.get(position);
		// Fresh rows are inflated and their views cached in a holder. Recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.item_reviews, null);
			holder = new ViewHolder();
			holder.name = (TextView) vi.findViewById(R.id.name);
			holder.time = (TextView) vi.findViewById(R.id.time);
			holder.review = (TextView) vi.findViewById(R.id.review);
			holder.ratingBar = (RatingBar) vi.findViewById(R.id.ratingBar);
			holder.reviewrellaylist = (RelativeLayout) vi.findViewById(R.id.reviewrellaylist);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// Entries with a link are shown as an underlined, clickable link instead of a review
		if (productDetails.getUrl()!=null||productDetails.getLink_name()!=null)
		{
			// Context.getColor(int) exists only from API 23 (M), so older devices read the colour
			// through Resources instead.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				holder.review.setTextColor(getContext().getColor(R.color.blue));
			else
				holder.review.setTextColor(context.getResources().getColor(R.color.blue));

			// The link name is preferred when present. For example, with a URL but a null link
			// name, the URL itself is shown. The underline span covers the whole text.
			String linkText = productDetails.getLink_name() != null ? productDetails.getLink_name() : productDetails.getUrl();
			SpannableString link_name=new SpannableString(linkText);
			link_name.setSpan(new UnderlineSpan(),0,linkText.length(),0);

			holder.review.setClickable(true);

			holder.review.setText(link_name);
			holder.time.setVisibility(View.GONE);
			holder.name.setVisibility(View.GONE);
			holder.ratingBar.setVisibility(View.GONE);
			holder.review.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// The extra carries getUrl(), not the displayed link name.
					context.startActivity(new Intent(context, ReviewLinkBrowseActivity.class).putExtra("ExtraParamsResult", productDetails.getUrl()));
				}
			});
		}
		else
		{
			// A recycled row may have been a link row, so its click handler, clickability and
			// hidden views are reset before the review values are filled in.
			holder.review.setOnClickListener(null);
			holder.review.setClickable(false);
			holder.time.setVisibility(View.VISIBLE);
			holder.name.setVisibility(View.VISIBLE);
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.name.setText(productDetails.firstname);
			holder.time.setText(productDetails.review_date);
			holder.review.setText(productDetails.description);

			// If the rating does not parse as a float, the exception is swallowed. The text colour
			// is set before parsing, so it still applies, and the bar is cleared to no stars.
			try
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					holder.review.setTextColor(getContext().getColor(R.color.black));
				else
					holder.review.setTextColor(context.getResources().getColor(R.color.black));
				holder.ratingBar.setRating(Float.parseFloat(productDetails.rating));
			} catch (Exception e) {
				holder.ratingBar.setRating(0f);
			}

		}

		// Fonts are applied on every bind, not only when a row is inflated.
		fonts.setHeveticaLight(holder.name);
		fonts.setHeveticaLight(holder.time);
		fonts.setHeveticaLight(holder.review);
		return vi;
	}
}
