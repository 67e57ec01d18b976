/*
 * Builds rows for a list of GameSlot entries. Game slots get a detail row recycled through
 * DetailHolder. Every other slot type gets a newly inflated footer, configured to match its type.
 * Clicks on the footer's retry text reach OnActionListener.onActionClick through
 * FooterClickListener. Clicks on the loading view reach onLoadingClick through RetryClickListener.
 * Both listener classes read the package-private listener field. The footer view fields hold only
 * the most recently built footer and are overwritten each time one is built.
 */
package com.android.legame.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.legame.R;
import com.android.legame.model.BaseGameItem;
import com.android.legame.model.GameSlot;
import com.android.legame.util.ImageLoader;
import com.android.legame.widget.GameIntroImageView;
import com.android.legame.widget.LoadingView;

import java.util.List;

/**
 * Mixes game rows with footer rows. Each GameSlot's getViewType() value is its view type: 0 for a
 * game, 1 for load more, 2 for empty, 3 for error and 4 for action.
 */
public class GameDetailAdapter extends BaseListAdapter {

    private static final String TAG = GameDetailAdapter.class
            .getSimpleName();

    private View contentView;
    private ImageView messageIcon;
    private TextView messageText;
    private View retryView;
    private LoadingView loadingView;
    private View itemView;
    /**
     * Package-private so the two click listener classes can read it. When it is null, footer
     * clicks do nothing.
     */
    OnActionListener listener;

    public GameDetailAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public final View createView(LayoutInflater inflater, int position,
            View convertView, ViewGroup parent) {
        View view = convertView;
        // getViewTypeCount returns 5, so slot view types must stay within 0..4.
        final int type = getItemViewType(position);
        switch (type) {
            // game item
            case 0: {
                DetailHolder holder = null;
                if (view == null) {
                    holder = new DetailHolder();
                    // With a null parent, the root layout params of detail_item are not applied.
                    view = inflater.inflate(R.layout.detail_item, null);
                    holder.icon = (ImageView) view
                            .findViewById(R.id.detail_icon);
                    holder.title = (TextView) view
                            .findViewById(R.id.detail_title);
                    holder.description = (TextView) view
                            .findViewById(R.id.detail_description);
                    holder.rating = (RatingBar) view
                            .findViewById(R.id.detail_rating);
                    holder.extra = (TextView) view
                            .findViewById(R.id.daily_recommend_extra);
                    holder.introImage = (GameIntroImageView) view
                            .findViewById(R.id.game_image);
                    holder.installText = (TextView) view
                            .findViewById(R.id.game_install);
                    holder.pageIndicator = (TextView) view
                            .findViewById(R.id.page_indicator);
                    view.setTag(holder);
                } else {
                    holder = (DetailHolder) view.getTag();
                }
                // The slot is only cast for type 0 rows, so a game slot must carry a game.
                final GameSlot slot = (GameSlot) items.get(position);
                BaseGameItem recommend = slot.getGame();
                holder.title.setText(recommend.getName());
                ImageLoader.getInstance(getContext()).load(
                        recommend.getIconUrl(), holder.icon,
                        R.drawable.icon_default, true);
                String ratingMessage = "rating:" + recommend.getRating();
                holder.rating.setRating(recommend.getRating());
                holder.description.setText(recommend.getCategory());
                holder.extra.setText(recommend.getApkSize());
                String picUrlMessage = "pic_url:" + recommend.getPicUrl();
                boolean rotated = false;
                String introImageSize = recommend.getIntroImageSize();
                // The size is read as "<width>X<height>" with an uppercase X. Any other shape
                // leaves rotated false. Example: "800X480" gives width 800 > height 480, so
                // rotated is true. A non-numeric part throws NumberFormatException.
                final String[] ary = introImageSize.split("X");
                if (ary.length == 2) {
                    int width = Integer.valueOf(ary[0]);
                    int height = Integer.valueOf(ary[1]);
                    if (width > height) {
                        rotated = true;
                    }
                }
                String rotateMessage = "rotate:" + rotated;
                holder.introImage.setGame(recommend);
                // install_text is a format string filled with the game's possibility value.
                holder.installText.setText(String.format(getContext()
                        .getString(R.string.install_text),
                        recommend.getPossibility()));
                // The indicator counts from 1 and divides by the list size minus one row. Example:
                // 6 slots with a footer last give "1/5" at position 0.
                holder.pageIndicator.setText((position + 1) + "/"
                        + (items.size() - 1));
                break;
            }
            // footer, error, empty and action rows
            case 1:
            case 3:
            case 2:
            case 4: {
                // Footer rows are never recycled, because a new footer is inflated even when
                // convertView is given.
                itemView = inflater.inflate(R.layout.footer, null);
                contentView = itemView.findViewById(R.id.content_body);
                messageText = (TextView) itemView.findViewById(R.id.msg_text);
                messageIcon = (ImageView) itemView.findViewById(R.id.msg_icon);
                retryView = itemView.findViewById(R.id.retry_text);
                retryView.setOnClickListener(new FooterClickListener(this));
                loadingView = (LoadingView) itemView.findViewById(R.id.load_progress);
                // Loading is shown first as the default. Types 2 and 3 switch it to the empty or
                // error state, and types 1 and 4 hide it.
                loadingView.showLoading();
                loadingView.setOnRetryClickListener(new RetryClickListener(this));
                switch (type) {
                    case 1:
                        contentView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        messageIcon.setImageResource(R.drawable.bottom_slide);
                        messageText.setText(R.string.loading_more);
                        break;
                    case 2:
                        contentView.setVisibility(View.GONE);
                        loadingView.showEmpty(getContext().getString(R.string.empty_message));
                        break;
                    case 4: {
                        loadingView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        messageIcon.setImageResource(R.drawable.more_close);
                        messageText.setText(R.string.item_detail_action);
                        // Action rows hide the retry text, so FooterClickListener cannot be
                        // reached from them.
                        retryView.setVisibility(View.GONE);
                        break;
                    }
                    case 3:
                        contentView.setVisibility(View.GONE);
                        loadingView.showError(getContext().getString(R.string.error_message));
                        break;
                }
                view = itemView;
                break;
            }
        }
        return view;
    }

    /**
     * Removes the slot at position and refreshes the list. A position outside the list throws from
     * List.remove.
     */
    public final void removeItem(int position) {
        String message = "delete" + position;
        items.remove(position);
        notifyDataSetChanged();
    }

    public final void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Five types cover slot view types 0 through 4, matching the cases of createView.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        GameSlot slot = (GameSlot) items.get(position);
        // The slot's getViewType() value is its view type, not its place in the list.
        return slot.getViewType();
    }
}
