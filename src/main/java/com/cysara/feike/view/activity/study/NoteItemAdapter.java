/*
 * Binds one note entry to a view_note_item row, filling in the note text, title and time, plus the
 * first picture when one exists. Tapping the title hands the class id kept in the title's tag to
 * NoteItemClickListener, which opens the class detail screen. Pictures load through the
 * application's request manager, using one builder that has the launcher icon as both placeholder
 * and error image.
 */
package com.cysara.feike.view.activity.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.http.ImageLoader;
import com.lantemex.core.bitmap.request.ImageRequestBuilder;
import com.cysara.feike.R;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.control.adapter.ItemBinder;
import com.cysara.feike.domain.NoteParserBean;

public class NoteItemAdapter implements ItemBinder<NoteParserBean.NoteContentParserBean> {

    Context context;
    /**
     * Shared builder; each bind builds a fresh request from it for that row's first picture URL.
     */
    private ImageRequestBuilder imageOptions;

    public NoteItemAdapter(Context context, ImageLoader asyncImageLoader) {
        this.context = context;
        imageOptions = ImageRequestBuilder.create(context, R.drawable.ic_launcher);
        imageOptions.setErrorImage(R.drawable.ic_launcher);
    }

    @Override
    public View createView(LayoutInflater inflater, NoteParserBean.NoteContentParserBean data, int position) {
        return inflater.inflate(R.layout.view_note_item, null);
    }

    @Override
    public void bindView(View view, NoteParserBean.NoteContentParserBean data, int position) {

        // Uses the same tag_first key that ReadItemAdapter fills with microReadHash; here it holds
        // microNoteHash.
        view.setTag(R.id.tag_first, StudyActivity.microNoteHash);

        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvClassName = (TextView) view.findViewById(R.id.tv_title);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);

        ImageView image = (ImageView) view.findViewById(R.id.note_item_image);
        // Hidden first so that a reused row without pictures drops any earlier picture; it becomes
        // visible again only after a URL is found.
        image.setVisibility(View.GONE);
        tvContent.setText(data.getNote());
        tvClassName.setText(data.getTitle());

        // The class id rides in the tag because the click listener receives only the clicked view.
        tvClassName.setTag(data.getClassInfo().getClassId());
        tvClassName.setOnClickListener(new NoteItemClickListener(this));

        tvTime.setText(data.getTime());
        String[] urls = data.getPictures();
        if (urls != null && urls.length != 0) {
            String url = urls[0];
            // display receives only the view, so the request travels in the view's tag.
            image.setTag(imageOptions.build(url, context));
            MyApplication.getRequestManager().getDisplayer().display(image);
            image.setVisibility(View.VISIBLE);
        }
    }
}
