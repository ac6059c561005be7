/*
 * Runs an offline sign-in dialog in which the user enters a remark and attaches photos before
 * submitting. Each new photo is added to the grid, compressed with Luban and uploaded through
 * UpLoadPresenterImpl, and the uploaded URLs come back through the IUpLoadView2 callbacks.
 * filePaths holds the grid's local paths with an empty add cell kept last, picPaths holds the URLs
 * in the order they arrive, and two maps link compressed files to grid photos and grid photos to
 * URLs. showOfflineDialog has to run before confirm, because it supplies the presenter and ids
 * used to sign, and signSuccess resets everything for the next use.
 */
package cn.com.melvelio.shellpublic.module.signnew.offlinesign;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.melvelio.commonlibrary.util.DialogUtil;
import cn.com.melvelio.commonlibrary.util.RecycleViewDivider;
import cn.com.melvelio.commonlibrary.util.StringUtil;
import cn.com.melvelio.commonlibrary.util.ViewUtil;
import cn.com.melvelio.commonlibrary.view.choosephoto.ChoosePhotoUtil;
import cn.com.melvelio.shellpublic.http.UploadHelper;
import cn.com.melvelio.shellpublic.module.imagepaper.ImagePagerActivity;
import cn.com.melvelio.shellpublic.module.signnew.AttendPresenterImpl;
import cn.com.melvelio.shellpublic.module.uploadfile.IUpLoadView2;
import cn.com.melvelio.shellpublic.module.uploadfile.UpLoadPresenterImpl;
import cn.com.melvelio.shellpublic.util.ActivityUtil;

import com.swyc.wzjianzhi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class OfflineSignUtil implements View.OnClickListener, OfflineSignAdapter.DeleteItem, IUpLoadView2 {

    private Dialog dialog;
    private Context mContext;
    private EditText remarkEdit;
    private RecyclerView picRV;
    private Button cancelBtn, confirmBtn;
    private OfflineSignAdapter adapter;
    /**
     * Shared with the adapter, so changes show up after a grid refresh; inserting new paths before
     * the empty entry keeps the add cell last.
     */
    private List<String> filePaths = new ArrayList<>();
    /**
     * The URLs sent on confirm, ordered by when each upload finished rather than by grid order.
     */
    private List<String> picPaths = new ArrayList<>();
    /**
     * The photo in the grid that each compressed file was made from, keyed by the compressed path.
     */
    private Map<String, String> localPaths = new HashMap<>();
    /**
     * The uploaded URL of each photo in the grid, keyed by its local path.
     */
    private Map<String, String> picUrls = new HashMap<>();
    private UpLoadPresenterImpl upLoadPresenter;
    private ChoosePhotoUtil choosePhotoUtil;
    private AttendPresenterImpl attendPresenter;
    private String jobId, signType;

    public OfflineSignUtil(Context context) {
        mContext = context;
        choosePhotoUtil = new ChoosePhotoUtil(context);
        upLoadPresenter = new UpLoadPresenterImpl(mContext, this);
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_offlinesign, null);
        dialog = new Dialog(mContext, R.style.DialogStyle);
        dialog.setContentView(v);
        // The user can close the dialog only through its buttons, not by tapping outside or
        // pressing back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        remarkEdit = (EditText) v.findViewById(R.id.remarkEdit);
        picRV = (RecyclerView) v.findViewById(R.id.picRV);
        cancelBtn = (Button) v.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        confirmBtn = (Button) v.findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);

        // Seeds the add cell before the adapter sees the list, so the grid starts with one add
        // cell.
        filePaths.add("");
        adapter = new OfflineSignAdapter(mContext, filePaths, this);
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        picRV.setNestedScrollingEnabled(false);
        picRV.addItemDecoration(new RecycleViewDivider(mContext, OrientationHelper.HORIZONTAL, (int) mContext.getResources().getDimension(R.dimen.space_15), mContext.getResources().getColor(R.color.divider_ffffff)));
        picRV.setLayoutManager(manager);
        picRV.setAdapter(adapter);
    }

    public void showOfflineDialog(AttendPresenterImpl attendPresenter, String jobId, String signType) {
        this.attendPresenter = attendPresenter;
        this.jobId = jobId;
        this.signType = signType;
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.confirmBtn:
                String remark = ViewUtil.getViewText(remarkEdit);
                // Checks the remark first, then that at least one upload has finished; photos
                // still uploading are not yet in picPaths and do not count.
                if (remark.equals("")) {
                    showToast(mContext.getString(R.string.attend_offlineedittip));
                } else if (picPaths == null || picPaths.size() == 0) {
                    showToast(mContext.getString(R.string.attend_offlineepictip));
                } else {
                    // Uses the presenter given to showOfflineDialog; the dialog stays open here,
                    // and signSuccess closes it.
                    attendPresenter.sign(jobId, signType, remark, StringUtil.listFomatToString(picPaths));
                }
                break;
        }
    }

    /**
     * Restores the starting state (dialog hidden, no URLs, only the add cell, empty remark) so the
     * next showOfflineDialog begins fresh.
     */
    public void signSuccess() {
        if (dialog != null) {
            dialog.dismiss();
        }
        picPaths.clear();
        filePaths.clear();
        filePaths.add("");
        adapter.notifyDataSetChanged();
        remarkEdit.setText("");
    }

    /**
     * Runs UI work on the looper of the thread that created the handler. Codes: 0 hides the
     * progress dialog, 1 shows it, 2 toasts msg.obj, 3 refreshes the grid and 4 shows the
     * uploading dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    DialogUtil.hideshowProgressDialog();
                    break;
                case 1:
                    DialogUtil.showProgressDialog(mContext);
                    break;
                case 2:
                    DialogUtil.showToast(mContext, (String) msg.obj);
                    break;
                case 3:
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    DialogUtil.showProgressDialog(mContext, mContext.getString(R.string.pd_uploading));
                    break;
            }
        }
    };

    public void addFile() {
        try {

            File file = choosePhotoUtil.getPhotoFile();
            String filePath = file.getPath();
            // Inserts before the trailing add cell, so [""] becomes [p1, ""] and then [p1, p2,
            // ""]; the photo appears in the grid before its upload finishes.
            filePaths.add(filePaths.size() - 1, filePath);
            handler.sendEmptyMessage(3);
            Luban.get(mContext)
                    .load(choosePhotoUtil.getPhotoFile())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            handler.sendEmptyMessage(4);
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Links the compressed file back to its grid photo, because
                            // upLoadSuccess receives only the compressed path.
                            localPaths.put(file.getPath(), filePath);
                            upLoadPresenter.upLoad2(file, UploadHelper.FILENAME6);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Hides the uploading dialog that onStart showed, then shows the
                            // compression error message.
                            dismissProgressDialog();
                            showToast(e.getMessage());
                        }
                    }).launch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(int position) {
        // Drops the photo's own URL, if its upload has finished.
        picPaths.remove(picUrls.remove(filePaths.remove(position)));
        handler.sendEmptyMessage(3);
    }

    @Override
    public void toPic(int position) {
        // Collects the non-empty paths in grid order. Since the add cell is last, a photo's grid
        // position equals its index here: position 1 in [p1, p2, ""] opens p2.
        ArrayList<String> imageUrls = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            if (!filePaths.get(i).equals("")) {
                imageUrls.add(filePaths.get(i));
            }
        }
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", position);
        ActivityUtil.startActivity(mContext, intent);
    }

    @Override
    public void addPic() {
        choosePhotoUtil.doTakePhoto();
    }

    @Override
    public void upLoadSuccess(String url, String filePath) {
        // filePath is the compressed file. The URL is appended to the end of picPaths, unless its
        // photo was deleted while it uploaded.
        dismissProgressDialog();
        String localPath = localPaths.remove(filePath);
        // contains uses equals, so a null localPath from an unknown filePath never matches,
        // because the add cell is an empty string rather than null.
        if (filePaths.contains(localPath)) {
            picUrls.put(localPath, url);
            picPaths.add(url);
        }
    }

    @Override
    public void upLoadFail() {
        // Removes the entry just before the add cell, which is the most recently inserted photo:
        // [p1, p2, ""] becomes [p1, ""].
        filePaths.remove(filePaths.size() - 2);
        handler.sendEmptyMessage(3);
    }

    @Override
    public void showToast(String msg) {
        // These view callbacks only post messages to the handler and never touch views directly,
        // so they can be called from any thread.
        Message message = Message.obtain();
        message.what = 2;
        message.obj = msg;
        handler.sendMessage(message);
    }

    @Override
    public void showProgressDialog() {
        handler.sendEmptyMessage(1);
    }

    @Override
    public void dismissProgressDialog() {
        handler.sendEmptyMessage(0);
    }
}
