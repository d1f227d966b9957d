/*
 * Binds a user's saved news items to list rows, choosing one of five card layouts (one small
 * image, one big image, three small images, one big with two small, or two big cards side by side)
 * from each item's show type. The constructor builds the image-loader option sets and precomputes
 * pixel sizes for every layout from the screen width. The base adapter asks getItemViewType for a
 * type, buildLayoutView to inflate a row for it, and handleLayout to fill that row. Global
 * settings for no-picture mode and night mode are read on every bind. Delete buttons and
 * two-big-card clicks are routed out through view tags.
 */
package com.galbemex.militarynews.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivan.common.base.BaseTypeListAdapter;
import com.dalvivan.common.base.BaseViewHolder;
import com.dalvivan.common.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galbemex.militarynews.App;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.SettingManager;
import com.galbemex.militarynews.activity.MyFavoriteActivity;
import com.galbemex.militarynews.adapter.AdChannelItemRecommendAdapter.ChannelItemType;
import com.galbemex.militarynews.beans.data.MChannelItemBean;
import com.galbemex.militarynews.data.access.LocalStateServer;
import com.galbemex.militarynews.utils.BigImageHeightUtils;
import com.galbemex.militarynews.utils.Common;
import com.galbemex.militarynews.utils.MyCoverRoundedBitmapDisplayer;
import com.galbemex.militarynews.utils.MyRoundedBitmapDisplayer;
import com.galbemex.militarynews.utils.Utils;

import java.util.List;

public class MyFavoriteMoreItemAdapter extends BaseTypeListAdapter {
    /**
     * Read only in handleLayout, so a change made through setDeleteFlag shows on each row as it is
     * next bound.
     */
    private boolean isDeleteFlag = false;

    private Activity mContext;
    /**
     * Plain rounded-corner image options, used for any item outside channel "18".
     */
    private DisplayImageOptions mOptions;
    /**
     * Only consulted in handleBeanClick, where it decides whether a click counts under the "new30"
     * category.
     */
    private boolean mIsHomeRecom = false;
    /**
     * Rounded options that also draw the video_list_icon cover, chosen for channel "18" items
     * shown large.
     */
    private DisplayImageOptions mOptionsWithImage;
    /**
     * Same as mOptionsWithImage but with the smaller video_list_icon_small cover, for channel "18"
     * thumbnails.
     */
    private DisplayImageOptions mOptionsWithImageSmall;
    /**
     * When true, handleDivider uses the taller exclusive divider height and drops the horizontal
     * margins.
     */
    private boolean mIsDividerExclusive;
    /**
     * Shared by every row's delete button; the row position travels in that button's tag.
     */
    private MyFavoriteActivity.DeleteListener listener = null;

    /*
     * 新闻类型 布局尺寸预置
     */
    private int imageOneBigWidth;
    /**
     * Filled in the constructor by BigImageHeightUtils from the full content width.
     */
    private int imageOneBigHeight;

    /**
     * All the sizes below are fixed in the constructor and never recomputed, so a later change in
     * screen width is not reflected.
     */
    private int imageThreeSmallWidth;
    private int imageThreeSmallHeight;

    /**
     * The big image's height is set to span both stacked small images plus the gap between them.
     */
    private int imageOneTwoBigWidth;
    private int imageOneTwoBigHeight;
    private int imageOneTwoSmallWidth;
    private int imageOneTwoSmallHeight;

    /**
     * One-small rows reuse the three-small thumbnail size so thumbnails match across layouts.
     */
    private int imageOneSmallWidth;
    private int imageOneSamllHeight;



    /**
     * Builds three image option sets that share one base builder but differ in their displayer,
     * then derives every layout's image size from the screen width minus the side margins.
     */
    public MyFavoriteMoreItemAdapter(Activity context, List list,MyFavoriteActivity.DeleteListener listener)
    {
        super(context, list);
        mContext = context;
        this.listener = listener;
        // Each call to getDisPlayImagerOptions returns a new builder, so the three option sets do
        // not share displayer state.
        mOptions = getDisPlayImagerOptions()
                .displayer(
                        new MyRoundedBitmapDisplayer(App
                                .getInst()
                                .getResources()
                                .getDimensionPixelSize(
                                        R.dimen.common_round_corner))).build();
        mOptionsWithImage = getDisPlayImagerOptions()
                .displayer(
                        new MyCoverRoundedBitmapDisplayer(App
                                .getInst()
                                .getResources()
                                .getDimensionPixelSize(
                                        R.dimen.common_round_corner), R.drawable.video_list_icon)).build();

        mOptionsWithImageSmall = getDisPlayImagerOptions()
                .displayer(
                        new MyCoverRoundedBitmapDisplayer(App
                                .getInst()
                                .getResources()
                                .getDimensionPixelSize(
                                        R.dimen.common_round_corner), R.drawable.video_list_icon_small)).build();

        // Initialised here, before getScreenWidth is read a few lines below to compute the content
        // width.
        DisplayUtil.getInst().init(context);

        // 小图布局的横向外边距
        int common_horizontal_margin = context.getResources().getDimensionPixelSize(R.dimen.common_horizontal_margin);
        // 图文布局图片间隔
        int tuwen_image_gap = context.getResources().getDimensionPixelSize(R.dimen.tuwen_image_gap);
        // 3小图布局的横向外边距
        int common_horizontal_margin_three_small = context.getResources().getDimensionPixelSize
                (R.dimen.common_horizontal_margin_three_small);
        // 屏幕内容宽
        float screenContentWidth = DisplayUtil.getInst().getScreenWidth() - common_horizontal_margin * 2;

        // 一大图的宽高
        imageOneBigWidth = (int) screenContentWidth;
        // Content width is the screen width less a margin on each side, e.g. 1080 - 2 * 30 = 1020
        // px.
        imageOneBigHeight = BigImageHeightUtils.getHeightDimenByScale(imageOneBigWidth);

        // 三小图的宽高
        imageThreeSmallWidth = (imageOneBigWidth - common_horizontal_margin_three_small * 2) / 3;
        // Three thumbnails share the content width less two inner margins, then use a 3:2 ratio;
        // with 1020 px and a 10 px margin, (1020 - 20) / 3 = 333 (integer division) and 333 / 1.5
        // = 222.
        imageThreeSmallHeight = (int) (imageThreeSmallWidth / 1.5);

        // 一小图的宽高
        imageOneSmallWidth = imageThreeSmallWidth;
        imageOneSamllHeight = imageThreeSmallHeight;

        // 1大2小图的宽高
        imageOneTwoBigWidth = (int) (0.615f * screenContentWidth + 0.5f);
        // The big image takes about 61.5 percent of the width, rounded; the small column gets what
        // is left after the gap, e.g. (int)(0.615 * 1020 + 0.5) = 627, and 1020 - 8 - 627 = 385.
        imageOneTwoSmallWidth = (int) (screenContentWidth - tuwen_image_gap - imageOneTwoBigWidth);
        imageOneTwoSmallHeight = (int) (imageOneTwoSmallWidth / 1.338f + 0.5f);
        // Small height rounds width / 1.338, so 385 gives 288; the big height is then 288 * 2 + 8
        // = 584, exactly matching the stacked pair of small images.
        imageOneTwoBigHeight = imageOneTwoSmallHeight * 2 + tuwen_image_gap;
    }

    /**
     * Maps the item's news show type to a layout type, except that in no-picture mode every row
     * reports OneSmall so images are dropped without changing the row shape.
     */
    @Override
    public int getItemViewType(int position) {
        MChannelItemBean bean = (MChannelItemBean) getItem(position);

        ChannelItemType channelItemType = ChannelItemType.parseShowType(bean
                .getNews_show_type());

        // Checked after parsing, so the parsed type is ignored whenever no-picture mode is on.
        if (Common.isTrue(SettingManager.getInst().getNoPicModel())) {
            return ChannelItemType.OneSmall.getType();
        }

        return channelItemType.getType();
    }

    /**
     * Must agree with getItemViewType: in no-picture mode only the OneSmall type is returned, so
     * one type is reported; otherwise one per ChannelItemType value.
     */
    @Override
    public int getViewTypeCount() {
        if (Common.isTrue(SettingManager.getInst().getNoPicModel())) {
            return 1;
        }
        return ChannelItemType.values().length;
    }
    /**
     * Inflates the shared item container and swaps the layout for this type into its ViewStub;
     * each row is built once per type and then reused through handleLayout.
     */
    @Override
    public View buildLayoutView(int position, int layotType) {
        View view = View.inflate(getContext(), R.layout.item_channel_item_recommend, null);
        // The stub's layout resource has to be set before inflate is called below; inflating
        // replaces the stub with the chosen layout inside the container.
        ViewStub vsbType = (ViewStub) view.findViewById(R.id.item_channel_item_stub);
        ChannelItemType channelItemType = ChannelItemType.parseType(layotType);
        switch (channelItemType) {
            case OneSmall:// 一小图
                vsbType.setLayoutResource(R.layout.item_my_favorite_one_small);
                break;
            case OneBig:
                vsbType.setLayoutResource(R.layout.item_my_favorite_one_big);
                break;
            case ThreeSmall:// 三小图
                vsbType.setLayoutResource(R.layout.item_my_favorite_three_small);
                break;
            case OneBigTwoSmall:// 一大图两小图
                vsbType.setLayoutResource(R.layout.item_my_favorite_one_big_two_small);
                break;
            case TwoBig:
                vsbType.setLayoutResource(R.layout.item_my_favorite_two_big);
                break;
            default:
                break;
        }
        vsbType.inflate();
        return view;
    }

    /**
     * Returns -1 for every position; rows here come from buildLayoutView instead.
     */
    @Override
    public int buildLayoutId(int position, int layoutType) {
        return -1;
    }

    /**
     * Fills a row of the given layout type: resolves two-big-card pairing first, fetches the views
     * that layout has, applies delete-button state, loads or hides images by mode and image
     * availability, then sets the title, read state and divider.
     */
    @Override
    public void handleLayout(View view, int position, Object data, int layoutType) {
        final ChannelItemType channelItemType = ChannelItemType.parseType(layoutType);
        MChannelItemBean mInfo = (MChannelItemBean) getItem(position);
        // The content layout is reset to visible on every bind because the two-big-card path may
        // have hidden it on a recycled row.
        View flContent1 = BaseViewHolder.get(view, R.id.item_channel_item_content_layout);
        flContent1.setVisibility(View.VISIBLE);
        MChannelItemBean mInfo2 = null;
        // 2大图重复修改 获取下一个item类型
        if (channelItemType == ChannelItemType.TwoBig) {
            // Pairs this item with a neighbour whose show type is 40: a matching previous item
            // becomes the first card and this one the second; otherwise the next item, if it
            // matches, becomes the second card, and if none matches the row is hidden.
            int nextPostion = position - 1;
            int nextNextPostion = position + 1;
            List<MChannelItemBean> list = getList();
            if (nextPostion >= 0 && list.get(nextPostion).getNews_show_type() == 40) {
                mInfo2 = mInfo;
                mInfo = list.get(nextPostion);
                nextNextPostion = nextPostion;
                // 获取下一个item
            } else if (nextNextPostion >= list.size() || list.get(nextNextPostion).getNews_show_type() != 40) {
                // A two-big item with no matching neighbour on either side has nothing to pair
                // with, so its whole row is collapsed and binding stops here.
                flContent1.setVisibility(View.GONE);
                return;
            } else {
                // 获取下两个item
                mInfo2 = list.get(nextNextPostion);
            }
            // Each pair is drawn on only one of its two rows, the one whose paired index is odd.
            // With matches at 0 and 1, row 0 pairs with 1 (odd) and shows both, while row 1 pairs
            // back to 0 (even) and hides. With matches at 1 and 2, row 1 (paired index 2) hides
            // and row 2 (paired index 1) shows.
            if (nextNextPostion % 2 != 0) {
                flContent1.setVisibility(View.VISIBLE);
            } else {
                flContent1.setVisibility(View.GONE);
                return;
            }
        }

        // Only the views the current layout contains are looked up; the rest stay null, and later
        // code touches them only for the matching types.
        TextView tvTitle = null, tvTitle2 = null;
        ImageView ivImage1, ivImage2, ivImage3;
        ivImage1 = ivImage2 = ivImage3 = null;
        ImageView ivDelete = null;

        switch (channelItemType) {
            case OneSmall:
                tvTitle = (TextView) BaseViewHolder.get(view, R.id.item_channel_item_title_one_small);
                break;
            case OneBig:
                tvTitle = (TextView) BaseViewHolder.get(view, R.id.item_channel_item_title_one_big);
                break;
            case ThreeSmall:
                tvTitle = (TextView) BaseViewHolder.get(view, R.id.item_channel_item_title_three_small);
                ivImage2 = (ImageView) BaseViewHolder.get(view, R.id.item_channel_item_image2);
                ivImage3 = (ImageView) BaseViewHolder.get(view, R.id.item_channel_item_image3);
                break;
            case OneBigTwoSmall:
                tvTitle = (TextView) BaseViewHolder.get(view, R.id.item_channel_item_title_one_big_two_small);
                ivImage2 = (ImageView) BaseViewHolder.get(view, R.id.item_channel_item_image2);
                ivImage3 = (ImageView) BaseViewHolder.get(view, R.id.item_channel_item_image3);
                break;
            case TwoBig:
                View rlContent1 = BaseViewHolder.get(view, R.id.item_channel_item_list_two_big_1);
                ivImage1 = (ImageView) BaseViewHolder.get(view, R.id.item_channel_item_image_1);
                tvTitle = (TextView) BaseViewHolder.get(view, R.id.item_channel_item_title_two_big_1);
                View rlContent2 = BaseViewHolder.get(view, R.id.item_channel_item_list_two_big_2);
                ivImage2 = (ImageView) BaseViewHolder.get(view, R.id.item_channel_item_image_2);
                tvTitle2 = (TextView) BaseViewHolder.get(view, R.id.item_channel_item_title_two_big_2);

                // Both cards are bound in full here, because the common title code at the end of
                // the method skips this type.
                tvTitle.setTag(mInfo);
                tvTitle.setText(mInfo.getTitle());
                // The two cards get separate listeners, since each card must report its own bean
                // rather than the row's item.
                rlContent1.setOnClickListener(twoBigListener1);
                Common.handleTextViewReaded(mContext, tvTitle, LocalStateServer.getInst(getContext()).isRead
                        ("channel_item_", mInfo.getAid()));
                // The first card's image is hidden and any pending load on it cancelled when it
                // has no URL or no-picture mode is on, so a recycled view cannot show an earlier
                // image.
                if (TextUtils.isEmpty(mInfo.getImage()) || Common.isTrue(SettingManager.getInst().getNoPicModel())) {
                    ImageLoader.getInstance().cancelDisplayTask(ivImage1);
                    ivImage1.setVisibility(View.GONE);
                } else {
                    ivImage1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(mInfo.getImage(), ivImage1, getImageOptions(mInfo));
                }
                // Night mode darkens the image by multiplying its pixels with the night_img_color
                // resource.
                if (Common.isTrue(SettingManager.getInst().getNightMode())) {
                    ivImage1.setColorFilter(getContext().getResources().getColor(R.color.night_img_color), PorterDuff
                            .Mode.MULTIPLY);
                }
                // mInfo2 was set in every branch that reaches this point, because the only branch
                // that leaves it null returns early.
                tvTitle2.setTag(mInfo2);
                tvTitle2.setText(mInfo2.getTitle());
                // The click listeners read the row's position from the time views' tags.
                BaseViewHolder.get(view, R.id.item_channel_item_time_1).setTag(position);
                // The second time view carries the same row position as the first, so both cards
                // report the same position on click.
                BaseViewHolder.get(view, R.id.item_channel_item_time_2).setTag(position);
                rlContent2.setOnClickListener(twoBigListener2);
                Common.handleTextViewReaded(mContext, tvTitle2, LocalStateServer.getInst(getContext()).isRead
                        ("channel_item_", mInfo2.getAid()));
                if (TextUtils.isEmpty(mInfo2.getImage()) || Common.isTrue(SettingManager.getInst().getNoPicModel())) {
                    ImageLoader.getInstance().cancelDisplayTask(ivImage2);
                    ivImage2.setVisibility(View.GONE);
                } else {
                    ivImage2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(mInfo2.getImage(), ivImage2, getImageOptions(mInfo2));
                }
                if (Common.isTrue(SettingManager.getInst().getNightMode())) {
                    ivImage2.setColorFilter(getContext().getResources().getColor(R.color.night_img_color), PorterDuff
                            .Mode.MULTIPLY);
                }
                break;
            default:
                tvTitle = (TextView) BaseViewHolder.get(view, R.id.item_channel_item_title_one_small);
                break;
        }

        // Every layout is looked up for this delete button; its tag carries the position the
        // shared DeleteListener receives.
        ivDelete = (ImageView) BaseViewHolder.get(view,R.id.item_favorite_delete);
        ivDelete.setOnClickListener(listener);
        ivDelete.setTag(position);
        ivDelete.setVisibility(this.isDeleteFlag ? View.VISIBLE : View.GONE);


        // The primary image view is looked up for every type; in the two-big layout it may be
        // absent, which is why the no-picture branch checks it for null.
        final ImageView ivImage = (ImageView) BaseViewHolder.get(view, R.id.item_channel_item_image);

        View vBottomDivider = BaseViewHolder.get(view, R.id.item_channel_item_divider);
        // No-picture mode hides every image view this layout uses instead of loading anything.
        if (Common.isTrue(SettingManager.getInst().getNoPicModel())) {
            ImageLoader.getInstance().cancelDisplayTask(ivImage);
            if (ivImage != null) {
                ivImage.setVisibility(View.GONE);
            }
            // ivImage2 and ivImage3 are dereferenced only for the two layouts that looked them up
            // above.
            if (channelItemType == ChannelItemType.OneBigTwoSmall) {
                // 一大二小图
                ivImage2.setVisibility(View.GONE);
                ivImage3.setVisibility(View.GONE);
            } else if (channelItemType == ChannelItemType.ThreeSmall) {
                // 三小图
                ivImage2.setVisibility(View.GONE);
                ivImage3.setVisibility(View.GONE);
            } else if (channelItemType == ChannelItemType.TwoBig) {
                ivImage1.setVisibility(View.GONE);
                ivImage2.setVisibility(View.GONE);
            }
        } else {
            // With pictures allowed, each layout first resizes its image views to the sizes
            // precomputed in the constructor, then either loads images or cancels pending loads
            // and hides the views.
            switch (channelItemType) {
                case OneSmall:
                default:
                    // Unknown types fall through to the one-small handling, matching the default
                    // title lookup earlier in the method.
                    updateSize(ivImage, imageOneSmallWidth, imageOneSamllHeight);

                    // An empty image URL hides the view rather than showing the loading
                    // placeholder.
                    if (!TextUtils.isEmpty(mInfo.getImage())) {
                        ivImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(mInfo.getImage(), ivImage, getImageOptions(mInfo));
                    } else {
                        ImageLoader.getInstance().cancelDisplayTask(ivImage);
                        ivImage.setVisibility(View.GONE);
                    }
                    if (Common.isTrue(SettingManager.getInst().getNightMode())) {
                        ivImage.setColorFilter(getContext().getResources().getColor(R.color.night_img_color), PorterDuff.Mode.MULTIPLY);
                    }
                    break;
                case OneBig:
                    // Same as one-small, with the full-width big image size.
                    updateSize(ivImage, imageOneBigWidth, imageOneBigHeight);

                    if (!TextUtils.isEmpty(mInfo.getImage())) {
                        ivImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(mInfo.getImage(), ivImage, getImageOptions(mInfo));
                    } else {
                        ImageLoader.getInstance().cancelDisplayTask(ivImage);
                        ivImage.setVisibility(View.GONE);
                    }
                    if (Common.isTrue(SettingManager.getInst().getNightMode())) {
                        ivImage.setColorFilter(getContext().getResources().getColor(R.color.night_img_color), PorterDuff.Mode.MULTIPLY);
                    }
                    break;
                case ThreeSmall:
                    // 三小图
                    updateSize(ivImage, imageThreeSmallWidth, imageThreeSmallHeight);
                    // All three thumbnails share one size so they line up in a row.
                    updateSize(ivImage2, imageThreeSmallWidth, imageThreeSmallHeight);
                    updateSize(ivImage3, imageThreeSmallWidth, imageThreeSmallHeight);

                    // Images are shown only when there are at least three entries; with fewer, all
                    // three views are hidden, never a partial set.
                    if (!Common.isListEmpty(mInfo.getImage_arr()) && mInfo.getImage_arr().size() > 2) {
                        ivImage.setVisibility(View.VISIBLE);
                        ivImage2.setVisibility(View.VISIBLE);
                        ivImage3.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(mInfo.getImage_arr().get(0), ivImage, getImageOptions(mInfo));
                        ImageLoader.getInstance().displayImage(mInfo.getImage_arr().get(1), ivImage2, getImageOptions(mInfo));
                        ImageLoader.getInstance().displayImage(mInfo.getImage_arr().get(2), ivImage3, getImageOptions(mInfo));
                        if (Common.isTrue(SettingManager.getInst().getNightMode())) {
                            ivImage.setColorFilter(getContext().getResources().getColor(R.color.night_img_color), PorterDuff.Mode.MULTIPLY);
                            ivImage2.setColorFilter(getContext().getResources().getColor(R.color.night_img_color), PorterDuff.Mode.MULTIPLY);
                            ivImage3.setColorFilter(getContext().getResources().getColor(R.color.night_img_color), PorterDuff.Mode.MULTIPLY);
                        }
                    } else {
                        ImageLoader.getInstance().cancelDisplayTask(ivImage);
                        ImageLoader.getInstance().cancelDisplayTask(ivImage2);
                        ImageLoader.getInstance().cancelDisplayTask(ivImage3);
                        ivImage.setVisibility(View.GONE);
                        ivImage2.setVisibility(View.GONE);
                        ivImage3.setVisibility(View.GONE);
                    }
                    break;
                case OneBigTwoSmall:
                    // 一大图两小图
                    updateSize(ivImage, imageOneTwoBigWidth, imageOneTwoBigHeight);
                    // Both small images share the size that makes their stacked height match the
                    // big image.
                    updateSize(ivImage2, imageOneTwoSmallWidth, imageOneTwoSmallHeight);
                    updateSize(ivImage3, imageOneTwoSmallWidth, imageOneTwoSmallHeight);

                    if (!Common.isListEmpty(mInfo.getImage_arr()) && mInfo.getImage_arr().size() > 2) {
                        ivImage.setVisibility(View.VISIBLE);
                        ivImage2.setVisibility(View.VISIBLE);
                        ivImage3.setVisibility(View.VISIBLE);
                        // The big image passes isTwo as true so channel "18" items get the large
                        // video icon cover; the two small ones get the small cover.
                        ImageLoader.getInstance().displayImage(mInfo.getImage_arr().get(0), ivImage, getImageOptions
                                (mInfo, true));
                        ImageLoader.getInstance().displayImage(mInfo.getImage_arr().get(1), ivImage2,
                                getImageOptions(mInfo));
                        ImageLoader.getInstance().displayImage(mInfo.getImage_arr().get(2), ivImage3,
                                getImageOptions(mInfo));
                        if (Common.isTrue(SettingManager.getInst().getNightMode())) {
                            ivImage.setColorFilter(getContext().getResources().getColor(R.color.night_img_color), PorterDuff.Mode.MULTIPLY);
                            ivImage2.setColorFilter(getContext().getResources().getColor(R.color.night_img_color), PorterDuff.Mode.MULTIPLY);
                            ivImage3.setColorFilter(getContext().getResources().getColor(R.color.night_img_color), PorterDuff.Mode.MULTIPLY);
                        }
                    } else {
                        ImageLoader.getInstance().cancelDisplayTask(ivImage);
                        ImageLoader.getInstance().cancelDisplayTask(ivImage2);
                        ImageLoader.getInstance().cancelDisplayTask(ivImage3);
                        ivImage.setVisibility(View.GONE);
                        ivImage2.setVisibility(View.GONE);
                        ivImage3.setVisibility(View.GONE);
                    }
                    break;
                // Two-big rows were fully bound in the pairing code above, so nothing remains to
                // do here.
                case TwoBig:
                    break;
            }
        }

        // Sets the title and read state for every type except two-big; the item is also tagged on
        // the title and content layout so click handlers can recover it.
        if (channelItemType != ChannelItemType.TwoBig) {// 2大图单独处理
            tvTitle.setText(mInfo.getTitle());
            tvTitle.setTag(mInfo);
            flContent1.setTag(mInfo);
            Common.handleTextViewReaded(getContext(), tvTitle, LocalStateServer.getInst(getContext()).isRead(
                    "channel_item_", mInfo.getAid()));
        }

        // Runs for every row that was not hidden earlier, including two-big rows.
        handleDivider(vBottomDivider, position);
    }

    /**
     * 设置图像的宽高
     *
     * @param iv     目标图像
     * @param width  宽
     * @param height 高
     */
    private void updateSize(View iv, int width, int height) {
        // Layouts without this view pass null, and the call is then skipped; otherwise the
        // existing layout params are edited and reassigned so the new size applies.
        if (iv != null) {
            ViewGroup.LayoutParams lp = iv.getLayoutParams();
            lp.width = width;
            lp.height = height;
            iv.setLayoutParams(lp);
        }
    }

    // 2大图点击监听
    private View.OnClickListener twoBigListener1 = new View.OnClickListener() {
        // Reads the bean and position from tags set in handleLayout, marks the title read at once,
        // and then hands off to handleBeanClick.
        @Override
        public void onClick(View v) {
            // v is the first card's container. Its title holds the bean and its time view the
            // position, both set while binding.
            TextView tv = (TextView) v.findViewById(R.id.item_channel_item_title_two_big_1);
            Common.handleTextViewReaded(getContext(), tv, true);
            View tvTime = v.findViewById(R.id.item_channel_item_time_1);
            int position = (Integer) tvTime.getTag();
            ChannelItemType type = ChannelItemType.TwoBig;
            MChannelItemBean mInfo = (MChannelItemBean) tv.getTag();
            handleBeanClick(type, mInfo, position);
        }
    };
    /**
     * Mirrors twoBigListener1 for the second card, reading the bean and position from the second
     * title and time views.
     */
    private View.OnClickListener twoBigListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v.findViewById(R.id.item_channel_item_title_two_big_2);
            Common.handleTextViewReaded(getContext(), tv, true);
            View tvTime = v.findViewById(R.id.item_channel_item_time_2);
            int position = (Integer) tvTime.getTag();
            ChannelItemType type = ChannelItemType.TwoBig;
            MChannelItemBean mInfo = (MChannelItemBean) tv.getTag();
            handleBeanClick(type, mInfo, position);
        }
    };

    /**
     * Defaults isTwo to false, so channel "18" items get the large cover only when their show type
     * is 20.
     */
    private DisplayImageOptions getImageOptions(MChannelItemBean info) {
        return getImageOptions(info, false);
    }

    /**
     * 获取视频icon，大小icon不同
     */
    private DisplayImageOptions getImageOptions(MChannelItemBean info, boolean isTwo) {
        // Only channel "18" items get a cover overlay: the large one when isTwo is set or the show
        // type is 20, otherwise the small one; every other channel gets the plain rounded options.
        DisplayImageOptions options;
        if ("18".equals(info.getChannel())) {
            if (isTwo || 20 == info.getNews_show_type()) {
                options = mOptionsWithImage;
            } else {
                options = mOptionsWithImageSmall;
            }
        } else {
            options = mOptions;
        }

        return options;
    }

    /**
     * Records the item as read under the "channel_item_" key prefix, the same prefix handleLayout
     * checks, and then opens it through Utils with a statistics category.
     */
    public void handleBeanClick(ChannelItemType type, MChannelItemBean bean, int position) {
        LocalStateServer.getInst(getContext()).setReadStateRead("channel_item_", bean.getAid());

        // position值小于0或者大于等于30不用统计
        String cateName = (mIsHomeRecom && (position >= 0) && (position < 30)) ? "new30" : "normal";
        // For example position 12 gives "new30" only when mIsHomeRecom is true; position 30 or any
        // negative position gives "normal".
        Utils.handleBeanClick(getContext(), bean, cateName);
    }

    /**
     * Shows the item's publish timestamp formatted by Common.formatTimestmpByJs.
     */
    public void handleTime(TextView tv, MChannelItemBean info) {
        tv.setText(Common.formatTimestmpByJs(info.getPubTimestamp()));
    }

    /**
     * 对分割线的可见性进行处理
     *
     * @param view     分割线view对象
     * @param position 当前item的位置
     */
    protected void handleDivider(View view, int position) {
        // Layouts without a divider pass null and are left alone.
        if (view != null) {
            // 如果是最后一个，去掉分割线
            view.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            // 设置分割线的高度
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // The cast assumes the divider sits inside a RelativeLayout; the height and margins
            // are set on every call, so a recycled row always gets this adapter's values.
            lp.height = mIsDividerExclusive ? getContext().getResources().getDimensionPixelSize(R.dimen
                    .channel_item_divider_height) : getContext().getResources().getDimensionPixelSize(R.dimen
                    .channel_item_divider_height_common);
            // Exclusive dividers run edge to edge; common ones are inset by the standard
            // horizontal margin on both sides.
            int marginHorizontal = mIsDividerExclusive ? 0 : getContext().getResources().getDimensionPixelSize(R
                    .dimen.common_horizontal_margin);
            lp.rightMargin = marginHorizontal;
            lp.leftMargin = marginHorizontal;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Base builder shared by all three option sets: the loading drawable covers stub, empty URI
     * and failure, the view is cleared before each load, results are cached in memory and on disk,
     * and decoding uses power-of-two downsampling with RGB_565 bitmaps and EXIF orientation.
     */
    private DisplayImageOptions.Builder getDisPlayImagerOptions() {
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading)
                .resetViewBeforeLoading(true)
                .cacheInMemory().cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true);
    }

    /**
     * Rows already on screen keep their old delete-button visibility until they are bound again.
     */
    public void setDeleteFlag(boolean flag)
    {
        this.isDeleteFlag = flag;
    }
}
