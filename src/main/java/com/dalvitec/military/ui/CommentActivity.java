/*
 * Screen that lists comments: it fills a list view with sample comment items through a
 * CommentAdapter, while the inherited base applies night or day styling when the activity starts.
 */
package com.dalvitec.military.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalvitec.military.adapter.CommentAdapter;
import com.dalvitec.military.entity.CommentItem;
import com.galbemex.militarynews.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentActivity extends NightModeSupportActivity {

    private ListView mListView;
    private List<CommentItem> mDatas;
    private CommentAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set here because the base onStart, which runs after onCreate,
        // looks up the title bar and back button in it.
        setContentView(R.layout.activity_comment);

        mListView = (ListView) findViewById(R.id.comment_listview);
        mDatas = new ArrayList<CommentItem>();

        for (int i = 0; i < 8; i++) {
            CommentItem data = new CommentItem();
            data.setContent("评论内容 " + i);
            data.setDateTime(new Date());
            mDatas.add(data);
        }

        mAdapter = new CommentAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);

    }

    public void onReturnBtnClick(View view) {
        finish();
    }

    public void onPublishBtnClick(View view) {

    }
}
