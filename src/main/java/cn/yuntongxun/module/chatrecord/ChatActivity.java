/*
 * Shows the messages of one conversation and sends new ones. initData reads the DialogueModel from
 * the intent, sets the title, binds records to an adapter, then fetches the messages. getRecords
 * replaces records with the server's "list" each time. A successful send clears the input and
 * calls getRecords again, so the list is reloaded rather than appended to. Failures show the
 * server's message as a toast.
 */
package cn.yuntongxun.module.chatrecord;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melvelio.commonlibrary.util.StringUtil;
import cn.com.melvelio.commonlibrary.util.ViewUtil;
import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BaseSwipeBackActivity;
import cn.yuntongxun.module.dialogue.DialogueModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.swyc.wzjianzhi.R;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * The messages of the "dialogueModel" conversation, and a box to send one.
 */
public class ChatActivity extends BaseSwipeBackActivity {

    @BindView(id = R.id.closeIv, click = true)
    private ImageView closeIv;
    @BindView(id = R.id.tittleTv)
    private TextView tittleTv;
    @BindView(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @BindView(id = R.id.msgEdit)
    private EditText msgEdit;
    @BindView(id = R.id.sendBtn, click = true)
    private Button sendBtn;

    private DialogueModel dialogueModel;
    /**
     * The adapter holds this same list. It must therefore be changed in place (clear, add) and
     * followed by a notify, never replaced by a new list.
     */
    private List<JSONObject> records = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_chat);
    }

    @Override
    public void initData() {
        super.initData();
        // The starting intent must carry a DialogueModel under "dialogueModel"; the title and
        // every request read it.
        dialogueModel = (DialogueModel) getIntent().getSerializableExtra("dialogueModel");
        tittleTv.setText(dialogueModel.getTitle());
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.adapter_chat, records) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // Each record is shown by its "content" and "createTime" fields exactly as the
                // server sends them.
                helper.setText(R.id.contentTv, item.getString("content"));
                helper.setText(R.id.timeTv, item.getString("createTime"));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        getRecords();
    }

    private void getRecords() {
        JSONObject json = new JSONObject();
        json.put("dialogueId", dialogueModel.getDialogueId());
        DoHttp.execute(json, new UrlConstant().getCHATRECORD(), new MyHttpCallBack() {
            @Override
            public void success(HttpEntity httpEntity) {
                // The data is turned into JSON text and parsed again so it can be read as a
                // JSONObject whatever type getData returns. A missing "list" gives null, and the
                // loop guard then leaves records empty.
                JSONArray list = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData())).getJSONArray("list");
                // Cleared before adding so a reload replaces the old messages instead of doubling
                // them.
                records.clear();
                for (int i = 0; list != null && i < list.size(); i++) {
                    records.add(list.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.closeIv:
                finish();
                break;
            case R.id.sendBtn:
                String content = ViewUtil.getViewText(msgEdit);
                // An empty message sends no request and leaves the box as it is.
                if (StringUtil.isEmppty(content)) {
                    return;
                }
                JSONObject json = new JSONObject();
                json.put("dialogueId", dialogueModel.getDialogueId());
                json.put("receiveUserId", dialogueModel.getReceiveUserId());
                json.put("content", content);
                DoHttp.execute(json, new UrlConstant().getSENDMESSAGE(), new MyHttpCallBack() {
                    @Override
                    public void success(HttpEntity httpEntity) {
                        // The box is cleared only on success, so after a failed send the text
                        // stays for another try.
                        msgEdit.setText("");
                        getRecords();
                    }

                    @Override
                    public void fail(String msg) {
                        showToast(msg);
                    }
                });
                break;
        }
    }
}
