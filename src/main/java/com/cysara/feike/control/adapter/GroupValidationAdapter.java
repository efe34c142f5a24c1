/*
 * Binds GroupValidation items into the answer_detail_item layout. Each row gets an avatar that
 * opens the user's info, a nickname, a message split over two lines by measured width, a time, an
 * adopted mark and an adopt action. The owner sets adoptListener and adoptAllowed before rows are
 * bound. The helper classes AdoptClickListener, OpenUserInfoListener and HeadImageLoadCallback
 * reach back into this adapter's package-visible context and adoptListener. Because rows are
 * reused, each bind sets every visibility explicitly.
 */
package com.cysara.feike.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.http.ImageLoader;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.domain.UserParserBean;
import com.cysara.feike.domain.group.GroupValidation;

public class GroupValidationAdapter implements ItemBinder<GroupValidation> {

    Context context;
    private ImageLoader imageLoader;

    public GroupValidationAdapter(Context context) {
        super();
        this.context = context;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public View createView(LayoutInflater inflater, GroupValidation item, int position) {
        return inflater.inflate(
                R.layout.answer_detail_item,
                null
        );
    }


    /**
     * AdoptClickListener reads this at click time. When it is null at bind, no adopt handler is
     * attached.
     */
    OnAdoptListener adoptListener;
    /**
     * Starts false, so the adopt action stays hidden until setAdoptAllowed(true) is called.
     */
    private boolean adoptAllowed;

    public void setAdoptListener(OnAdoptListener adoptListener) {
        this.adoptListener = adoptListener;
    }

    public void setAdoptAllowed(boolean adoptAllowed) {
        this.adoptAllowed = adoptAllowed;
    }

    @Override
    public void bindView(View view, final GroupValidation validation, int position) {

        ImageView img_bg = (ImageView) view.findViewById(R.id.answer_detail_item_head_bg);
        ImageView img = (ImageView) view.findViewById(R.id.answer_detail_item_head_iv);
        TextView from = (TextView) view.findViewById(R.id.answer_detail_item_from);
        final TextView tv = (TextView) view.findViewById(R.id.answer_detail_item_text);
        final TextView tv_next = (TextView) view.findViewById(R.id.answer_detail_item_text_next);
        final TextView tv_next_long = (TextView) view.findViewById(R.id.answer_detail_item_text_next_long);
        TextView time = (TextView) view.findViewById(R.id.answer_detail_item_time);
        ImageView good = (ImageView) view.findViewById(R.id.answer_detail_item_caina);
        //答案详情点击进行最佳答案的选择
        View actionAdopt = view.findViewById(R.id.answer_detail_item_action_adopt);

        AppUtils.resizeView(context, img_bg, 93, 93);

        // The avatar click and load are only set up when there is a user, because
        // OpenUserInfoListener reads getUser() on click; a reused row first drops the earlier ones.
        ((FrameLayout) img.getParent()).setOnClickListener(null);
        img.setImageResource(R.drawable.ic_launcher);
        // The head url is the view's tag and the load's, so a late load for an earlier row is dropped.
        img.setTag(validation.getUser() != null ? validation.getUser().getHeadUrl() : null);
        if (validation.getUser() != null) {

            ((FrameLayout) img.getParent()).setOnClickListener(new OpenUserInfoListener(this, validation));

            // Only a non-empty head url starts a load; otherwise the launcher icon set above
            // stays.
            if (AppUtils.isNotEmpty(validation.getUser().getHeadUrl())) {
                imageLoader.load(validation.getUser().getHeadUrl(), validation.getUser().getHeadUrl(), "/FeiClass/img/", new HeadImageLoadCallback(this, img));
            }
        }

        // A validation without a user shows an empty name.
        from.setText(validation.getUser() != null ? validation.getUser().getNickName() : "");

        String str_full = validation.getMessage();

        float strW = AppUtils.measureTextWidth(tv, str_full);

        // The room beside the avatar. For example, on a 1080 px screen, with dipToPx returning 219
        // and toPixels returning 279, maxW is 582.
        int maxW = AppUtils.getScreenWidth(context) - AppUtils.dipToPx(context, 73.0F) - AppUtils.toPixels(context, 93);
        // The message fits on one line: all of it goes into tv, the second line is hidden, and any
        // click handler left on the reused row is cleared.
        if (strW <= maxW) {
            view.setOnClickListener(null);
            tv.setText(str_full);
            tv_next.setVisibility(View.GONE);
        } else {
            // 找到第一行放不下的位置，余下的文字放到下一行
            for (int i = 5; i <= str_full.length(); i++) {
                String[] str = new String[2];
                strW = AppUtils.measureTextWidth(tv, str_full.substring(0, i));
                if (strW > maxW) {
                    str[0] = str_full.substring(0, i - 1);
                    str[1] = str_full.substring(i - 1);
                    tv.setText(str[0]);
                    tv_next.setText(str[1]);
                    // After i-- the tail is the same substring again, so tv_next_long receives the
                    // same text as tv_next.
                    i--;
                    str[1] = str_full.substring(i);
                    tv_next_long.setText(str[1]);
                    tv_next.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        time.setText(AppUtils.formatTime(validation.getTime()));
        // The adopted mark is shown or hidden on every bind, so a reused row never keeps another
        // item's mark.
        if (validation.isAdopted()) {
            good.setVisibility(View.VISIBLE);
        } else {
            good.setVisibility(View.GONE);
        }


        //前提条件1，可以采纳最佳答案
        //前提条件2，还没有选择最佳答案
        //前提条件3，该答案不是当前用户回答的

        boolean anwerIsQuestioner = false;
        // The answer's author counts as the current user only when both the user and its id are
        // non-null and the id equals AppUtils.getUserId; otherwise the flag stays false.
        UserParserBean user = validation.getUser();
        if (user != null) {
            String id = user.getId();
            if (id != null) {
                if (id.equals(AppUtils.getUserId(context))) {
                    anwerIsQuestioner = true;
                }
            }
        }


        actionAdopt.setVisibility(adoptAllowed && !validation.isAdopted() && !anwerIsQuestioner ? View.VISIBLE : View.GONE);

        // The handler is replaced only when the action is visible and a listener exists. A reused
        // row whose action is GONE can keep an older handler, but a GONE view receives no clicks.
        if (actionAdopt.getVisibility() == View.VISIBLE && adoptListener != null) {
            actionAdopt.setOnClickListener(new AdoptClickListener(this, validation));
        }


    }

}
