/*
 * Builds a vertical column of child views from a list of BaseRecord items, in list order. TagItem
 * text uses the title colour, NameItem text the description colour, and a MarketItem becomes a
 * full-width image fetched by the shared ImageLoader. The constructor gets that loader and calls
 * init and start before any content is set.
 */
package com.android.legame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.model.BaseRecord;
import com.android.legame.model.MarketItem;
import com.android.legame.model.NameItem;
import com.android.legame.model.TagItem;
import com.android.legame.util.DensityUtil;
import com.android.legame.util.ImageLoader;

import java.util.ArrayList;

/**
 * 按内容项依次显示文字和图片
 * 
 *
 */
public class RichContentLayout extends LinearLayout {
	
	private ImageLoader imageLoader;
	
	public RichContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		imageLoader = ImageLoader.getInstance(context);
		imageLoader.init();
		imageLoader.start();
	}
	
	/**
	 * Appends to any children already present; a null or empty list does nothing. Each element is
	 * cast to BaseRecord, so any other element type throws ClassCastException.
	 */
	public final void setContent(ArrayList rec){

		if(rec == null || rec.size() == 0){
			return;
		}

		int size = rec.size();
		for (int i = 0; i < size; i++) {
			View view = null;
			BaseRecord data = (BaseRecord) rec.get(i);
			if(data instanceof TagItem){
				String tag = ((TagItem)data).getTag();
				view =  initText(tag, R.color.list_item_title);
			}else if(data instanceof MarketItem){	
				final int imageWidth = ((MarketItem)data).getWidth();
				final int imageHeight = ((MarketItem)data).getHeight();
				// The height keeps the image ratio from the width the view is measured at: a width
				// of 600 with an image 3 wide and 1 high gives 200 px. An image width of 0 keeps
				// wrap_content so nothing is divided by zero.
				view = new ImageView(getContext()) {
					@Override
					protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
						super.onMeasure(widthMeasureSpec, heightMeasureSpec);
						if(imageWidth > 0){
							setMeasuredDimension(getMeasuredWidth(), (int)(getMeasuredWidth() / (float)imageWidth * imageHeight));
						}
					}
				};
				
				// The URL is also stored as the view's tag; the placeholder is shown until
				// displayImage supplies the picture.
				String url = ((MarketItem)data).getUrl();
				LayoutParams lp = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

				lp.setMargins(0,DensityUtil.getItemSpacing(this.getContext()), 0, 0);
				view.setLayoutParams(lp);
				// FIT_XY stretches the picture to the measured box, which onMeasure already sets
				// to the picture's aspect ratio, so the picture is not distorted.
				view.setPadding(5, 5, 5, 5);
				((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
				view.setBackgroundColor(getResources().getColor(R.color.list_item_bg));
				((ImageView)view).setImageResource(R.drawable.icon_img_default);
				view.setTag(url);
				imageLoader.displayImage(url, (ImageView)view, R.drawable.icon_img_default);
			}else if(data instanceof NameItem){
				String name = ((NameItem)data).getText();
				view =  initText(name, R.color.list_item_desc);
			}
			addView(view);
		}
	}
	
	/**
	 * Text gets the same top margin as images, an 18 sp size (the default unit of setTextSize) and
	 * 1.3 times line spacing.
	 */
	private TextView initText(String txt, int colorRes){
		TextView tv = new TextView(getContext());
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0,DensityUtil.getItemSpacing(this.getContext()), 0, 0);
		tv.setLayoutParams(lp);
		tv.setText(txt);
		tv.setTextSize(18);
		tv.setLineSpacing(0f, 1.3f);
		
		tv.setTextColor(getContext().getResources().getColor(colorRes));
		
		return tv;
	}
}
