/*
 * Lists the signed-in user's messages in a pull-to-refresh view, paged through one reused
 * GetMessage request. onCreate sets up the title bar and list, then loads page 1 with the stored
 * UID. Pulling down reloads page 1, and scrolling to the end fetches the next page while the last
 * reply reports more. The request callback replaces or extends the shared list behind the adapter,
 * then stops both spinners and stamps the last-updated time.
 */
package com.welroren.ay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroren.ay.R;
import com.welroren.ay.adapter.MessageAdapter;
import com.welroren.ay.app.MyApplication;
import com.welroren.ay.net.GetMessage;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout title_bar_left;
    private TextView title_bar_text;
    private View title_bar_line;
    private PullToRefreshListView message_listview;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "MM-dd HH:mm");
    private MessageAdapter adapter;
    private GetMessage.MessageInfo info;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private List<GetMessage.Message> list = new ArrayList<GetMessage.Message>();
    /**
     * Built with an empty uid and page 1; onCreate sets both before the first execute. The
     * callback uses adapter, so requests must follow initView.
     */
    private GetMessage getMessage = new GetMessage("", 1,
            new AsyCallBack<GetMessage.MessageInfo>() {
                public void onSuccess(String toast, int type,
                                      GetMessage.MessageInfo messageInfo) throws Exception {
                    super.onSuccess(toast, type, messageInfo);
                    info = messageInfo;
                    // type 0 replaces the list and anything else appends; pull-down passes 0 and
                    // pull-up passes 1 as the last execute argument.
                    if (type == 0)
                        list.clear();
                    list.addAll(messageInfo.list);
                    adapter.notifyDataSetChanged();
                }

                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    message_listview.onPullUpRefreshComplete();
                    message_listview.onPullDownRefreshComplete();
                    // The label records the current time when the request ended, not a time taken
                    // from the reply.
                    setLastUpdateTime();
                }
            });
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initView();
        initListener();
        getMessage.uid = MyApplication.myPreferences.readUID();
        // Sets page explicitly so the first load starts at page 1 regardless of the field's
        // current value.
        getMessage.page = 1;
        getMessage.execute(this);
    }

    private void initListener() {
        title_bar_left.setOnClickListener(this);
    }

    private void initView() {
        title_bar_left = (LinearLayout) findViewById(R.id.title_bar_left);
        title_bar_left.setVisibility(View.VISIBLE);
        title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("消息中心");
        title_bar_line = findViewById(R.id.title_bar_line);
        title_bar_line.setVisibility(View.GONE);
        message_listview = (PullToRefreshListView) findViewById(R.id.message_listview);
        adapter = new MessageAdapter(this, list);
        message_listview.getRefreshableView().setAdapter(adapter);
        message_listview.getRefreshableView().setDivider(null);
        // Next pages load only by scrolling to the bottom; dragging up is off.
        message_listview.setPullLoadEnabled(false);
        message_listview.setScrollLoadEnabled(true);
        message_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMessage.page = 1;
                getMessage.execute(MessageActivity.this, false, 0);
                // Scroll loading is switched back on with every reload.
                message_listview.setScrollLoadEnabled(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // info stays null until the first reply succeeds; a pull-up before then only stops
                // the spinners.
                if (info != null && info.page < info.totalpage) {
                    // Example: if the last reply was page 1 of 3, this asks for page 2; at page 3
                    // of 3 nothing is sent and the spinners stop.
                    getMessage.page = info.page + 1;
                    getMessage.execute(MessageActivity.this, false, 1);
                } else {
                    message_listview.onPullUpRefreshComplete();
                    message_listview.onPullDownRefreshComplete();

                }
            }
        });
    }

    private String formatDateTime(long time) {
        // A zero time gives an empty label rather than the epoch date.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        message_listview.setLastUpdatedLabel(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                // The title bar's left area closes this screen.
                finish();
                break;
        }
    }
}
