/*
 * Identification screen: when created, it asks the server for stored details and fills the name
 * and ID fields, and submit sends both trimmed values back. A blank field stops the submit with a
 * toast. The progress dialog covers only the submit, not the first load. A failed load leaves the
 * fields empty with no message, while a failed submit toasts and keeps the screen open.
 */
package cn.com.melvelio.shellpublic.module.identify;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.melvelio.commonlibrary.util.StringUtil;
import cn.com.melvelio.commonlibrary.util.ViewUtil;
import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BaseSwipeBackActivity;

import com.alibaba.fastjson.JSONObject;
import com.swyc.wzjianzhi.R;

import org.kymjs.kjframe.ui.BindView;

/**
 * Real-name identification: name and ID number.
 */
public class IdentifyActivity extends BaseSwipeBackActivity {

    @BindView(id = R.id.closeIv, click = true)
    private ImageView closeIv;
    @BindView(id = R.id.nameEdit)
    private EditText nameEdit;
    @BindView(id = R.id.idCardEdit)
    private EditText idCardEdit;
    @BindView(id = R.id.submitBtn, click = true)
    private Button submitBtn;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_identify);
    }

    @Override
    public void initData() {
        super.initData();
        // Runs from initData, which onCreate calls after binding, so the EditText fields are
        // already set when the answer arrives.
        DoHttp.execute(new JSONObject(), new UrlConstant().getGETIDENTIFY(), new MyHttpCallBack() {
            @Override
            public void success(HttpEntity httpEntity) {
                // The data is serialised and parsed into a generic JSONObject. A missing key makes
                // getString return null, which setText shows as empty text.
                JSONObject data = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()));
                if (data != null) {
                    nameEdit.setText(data.getString("name"));
                    idCardEdit.setText(data.getString("idCard"));
                }
            }

            @Override
            public void fail(String msg) {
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
            case R.id.submitBtn:
                // Both values are trimmed for the check and again when put into the body, so what
                // is sent matches what was checked.
                if (StringUtil.isEmppty(ViewUtil.getViewText(nameEdit)) || StringUtil.isEmppty(ViewUtil.getViewText(idCardEdit))) {
                    showToast(getString(R.string.identify_empty));
                    return;
                }
                JSONObject json = new JSONObject();
                json.put("name", ViewUtil.getViewText(nameEdit));
                json.put("idCard", ViewUtil.getViewText(idCardEdit));
                showProgressDialog();
                // The code is not inspected here: any success callback toasts the server's message
                // and closes the screen.
                DoHttp.execute(json, new UrlConstant().getIDENTIFY(), new MyHttpCallBack() {
                    @Override
                    public void success(HttpEntity httpEntity) {
                        dismissProgressDialog();
                        showToast(httpEntity.getMessage());
                        finish();
                    }

                    @Override
                    public void fail(String msg) {
                        dismissProgressDialog();
                        showToast(msg);
                    }
                });
                break;
        }
    }
}
