/*
 * Fills a reused answer row from one answer bean, resetting the avatar, its click and its tag
 * before the new values go in. The avatar is fetched by the shared ImageLoader and drawn by
 * AnswerDetailHeadCallback, which reads the context field back through its owner. Callers set the
 * question-wide adopt state with setAdoptState before the list binds, since bindView reads both
 * flags for every row.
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
import com.cysara.feike.domain.AnswerDetailParserBean.AnswerInfoParserBean.AnswerDetailItemParserBean;

/**
 * Binds one answer into an answer_detail_item row: avatar, nickname, text, time, adopted marker
 * and adopt action. The adopt action carries its answer as tag and goes to the given listener.
 */
public class AnswerDetailAdapter implements ItemBinder<AnswerDetailItemParserBean> {

    /**
     * Package-private so AnswerDetailHeadCallback can scale the avatar size with it; bindView also
     * reads the current user id from it.
     */
    Context context;
    private ImageLoader imageLoader;
    private View.OnClickListener adoptListener;
    private boolean adopted;
    private boolean adoptAllowed;

    public AnswerDetailAdapter(Context context, View.OnClickListener adoptListener) {
        this.context = context;
        this.adoptListener = adoptListener;
        imageLoader = new ImageLoader(context);
    }

    /**
     * adoptAllowed: the question is the current user's own; adopted: it has a best answer already.
     */
    public void setAdoptState(boolean adoptAllowed, boolean adopted) {
        this.adoptAllowed = adoptAllowed;
        this.adopted = adopted;
    }

    @Override
    public View createView(LayoutInflater inflater, AnswerDetailItemParserBean item, int position) {
        return inflater.inflate(R.layout.answer_detail_item, null);
    }

    @Override
    public void bindView(View view, AnswerDetailItemParserBean item, int position) {
        ImageView img = (ImageView) view.findViewById(R.id.answer_detail_item_head_iv);
        TextView from = (TextView) view.findViewById(R.id.answer_detail_item_from);
        TextView tv = (TextView) view.findViewById(R.id.answer_detail_item_text);
        TextView time = (TextView) view.findViewById(R.id.answer_detail_item_time);
        ImageView good = (ImageView) view.findViewById(R.id.answer_detail_item_caina);
        View actionAdopt = view.findViewById(R.id.answer_detail_item_action_adopt);

        // A reused row first drops the earlier avatar and click; the head url is the view's tag and
        // the load's, so a late load for an earlier row is dropped.
        ((FrameLayout) img.getParent()).setOnClickListener(null);
        img.setImageResource(R.drawable.ic_launcher);
        img.setTag(item.getUser() != null ? item.getUser().getHeadUrl() : null);
        if (item.getUser() != null) {
            ((FrameLayout) img.getParent()).setOnClickListener(new AnswerUserClickListener(this, item));
            if (AppUtils.isNotEmpty(item.getUser().getHeadUrl())) {
                // Loads only for a non-empty url; otherwise the launcher icon set above stays as
                // the avatar.
                imageLoader.load(item.getUser().getHeadUrl(), item.getUser().getHeadUrl(), "/FeiClass/img/", new AnswerDetailHeadCallback(this, img));
            }
        }
        from.setText(item.getUser() != null ? item.getUser().getNickName() : "");
        tv.setText(item.getContent());
        time.setText(AppUtils.formatTime(item.getTime()));
        good.setVisibility(item.isAdopted() ? View.VISIBLE : View.GONE);

        //前提条件1，可以采纳最佳答案
        //前提条件2，还没有选择最佳答案
        //前提条件3，该答案不是当前用户回答的
        String userId = AppUtils.getUserId(context);
        // The answer counts as the user's own only when both ids exist and match; a null user id
        // or an answer without a user counts as someone else's.
        boolean own = item.getUser() != null && userId != null && userId.equals(item.getUser().getId());
        // Example: on the user's own question with no best answer yet, a row by another user shows
        // the action, while once adopted is true every row hides it.
        actionAdopt.setVisibility(adoptAllowed && !adopted && !own ? View.VISIBLE : View.GONE);
        // The listener only gets the clicked view, so the answer rides along as its tag; tag and
        // listener are set on every row, shown or hidden.
        actionAdopt.setTag(item);
        actionAdopt.setOnClickListener(adoptListener);
    }
}
