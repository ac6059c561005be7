/*
 * Binds each JobItemModel to a row of the job list. It fills the picture and text fields, then
 * shows or hides the status label and the seven action buttons according to the item's status
 * code. Each button's click goes to a MyJobAction set through setMyJobAction, with the item's own
 * ids. Rows never call the server themselves, so the listener decides what every action does.
 */
package cn.com.melvelio.shellpublic.module.myJob;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.melvelio.shellpublic.util.BitmapUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.swyc.wzjianzhi.R;

import java.util.List;

import org.kymjs.kjframe.widget.RoundImageView;

public class MyJobAdapter extends BaseQuickAdapter<MyJobModel.JobItemModel, BaseViewHolder> {

    private Context mContext;
    /**
     * Receiver of row button clicks. It is null until setMyJobAction is called, and each click
     * handler checks it, so clicks made before then are dropped without effect.
     */
    private MyJobAction myJobAction;

    /**
     * Uses the adapter_myjob row layout. The list passed in is held by the base adapter, so the
     * caller can clear and refill that same list and then notify the adapter.
     */
    public MyJobAdapter(Context context, @Nullable List<MyJobModel.JobItemModel> data) {
        super(R.layout.adapter_myjob, data);
        mContext = context;
    }

    /**
     * The fragment passes itself here right after building the adapter, before any row can be
     * clicked.
     */
    public void setMyJobAction(MyJobAction myJobAction) {
        this.myJobAction = myJobAction;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyJobModel.JobItemModel item) {
        // The job-type picture is loaded with Glide into the rounded image view, using the context
        // given to the constructor.
        BitmapUtil.GlideLoadCompay(mContext, item.getJobTypePic(), (RoundImageView) helper.getView(R.id.picRIV));
        helper.setText(R.id.nameTv, item.getName());
        helper.setText(R.id.timeTv, item.getJob_time());
        helper.setText(R.id.addressTv, item.getArea());
        helper.setText(R.id.priceTv, item.getSalary());

        helper.setText(R.id.statusTv, item.getStatusCn());
        // The dx badge is shown only when sourceType is exactly "2"; a null sourceType hides it.
        helper.setGone(R.id.dxTv, item.getSourceType() != null && item.getSourceType().equals("2"));


        // Each branch sets all eight views. A status not listed falls to the last branch, which
        // shows the same views as "0": the status label, contact and cancel.
        if (item.getStatus().equals("0"))//申请中 审核中
        {
            helper.setGone(R.id.statusTv, true);
            helper.setGone(R.id.contactTv, true);
            helper.setGone(R.id.signRecordTv, false);
            helper.setGone(R.id.signTv, false);
            helper.setGone(R.id.cancelTv, true);
            helper.setGone(R.id.deleteTv, false);
            helper.setGone(R.id.resignTv, false);
            helper.setGone(R.id.hCancelTv, false);
        } else if (item.getStatus().equals("1"))//申请取消
        {
            helper.setGone(R.id.statusTv, true);
            helper.setGone(R.id.contactTv, true);
            helper.setGone(R.id.signRecordTv, false);
            helper.setGone(R.id.signTv, false);
            helper.setGone(R.id.cancelTv, false);
            helper.setGone(R.id.deleteTv, true);
            helper.setGone(R.id.resignTv, false);
            helper.setGone(R.id.hCancelTv, false);
        } else if (item.getStatus().equals("2"))//审核不通过
        {
            helper.setGone(R.id.statusTv, true);
            helper.setGone(R.id.contactTv, false);
            helper.setGone(R.id.signRecordTv, false);
            helper.setGone(R.id.signTv, false);
            helper.setGone(R.id.cancelTv, false);
            helper.setGone(R.id.deleteTv, true);
            helper.setGone(R.id.resignTv, true);
            helper.setGone(R.id.hCancelTv, false);
        } else if (item.getStatus().equals("3"))//已录用  进行中
        {
            helper.setGone(R.id.statusTv, true);
            helper.setGone(R.id.contactTv, true);
            helper.setGone(R.id.signRecordTv, false);
            helper.setGone(R.id.signTv, true);
            helper.setGone(R.id.cancelTv, false);
            helper.setGone(R.id.deleteTv, false);
            helper.setGone(R.id.resignTv, false);
            helper.setGone(R.id.hCancelTv, false);
        } else if (item.getStatus().equals("4"))//已完结 已结束
        {
            // The status label and the sign-record button depend on sourceType here. For "1" both
            // show; for "2" both hide; for null both hide because the null check fails first.
            helper.setGone(R.id.statusTv, item.getSourceType() != null && !item.getSourceType().equals("2"));
            helper.setGone(R.id.contactTv, false);
            helper.setGone(R.id.signRecordTv, item.getSourceType() != null && !item.getSourceType().equals("2"));
            helper.setGone(R.id.signTv, false);
            helper.setGone(R.id.cancelTv, false);
            helper.setGone(R.id.deleteTv, true);
            helper.setGone(R.id.resignTv, false);
            helper.setGone(R.id.hCancelTv, false);
        } else if (item.getStatus().equals("10"))//提前下班
        {
            // Status "10" hides everything else, the status text included, and shows only
            // hCancelTv.
            helper.setGone(R.id.statusTv, false);
            helper.setGone(R.id.contactTv, false);
            helper.setGone(R.id.signRecordTv, false);
            helper.setGone(R.id.signTv, false);
            helper.setGone(R.id.cancelTv, false);
            helper.setGone(R.id.deleteTv, false);
            helper.setGone(R.id.resignTv, false);
            helper.setGone(R.id.hCancelTv, true);
        } else {
            helper.setGone(R.id.statusTv, true);
            helper.setGone(R.id.contactTv, true);
            helper.setGone(R.id.signRecordTv, false);
            helper.setGone(R.id.signTv, false);
            helper.setGone(R.id.cancelTv, true);
            helper.setGone(R.id.deleteTv, false);
            helper.setGone(R.id.resignTv, false);
            helper.setGone(R.id.hCancelTv, false);
        }


        // contact sends the admin user id with the item's id as the job id. cancel, delete and
        // endJob below send the record id from getrId, while sign, signRecord and resign use
        // getId.
        helper.setOnClickListener(R.id.contactTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myJobAction != null)
                    myJobAction.contact(item.getAdminUserId(), item.getId());
            }
        });
        helper.setOnClickListener(R.id.cancelTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myJobAction != null)
                    myJobAction.cancel(item.getrId());
            }
        });
        helper.setOnClickListener(R.id.deleteTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myJobAction != null)
                    myJobAction.delete(item.getrId());
            }
        });
        helper.setOnClickListener(R.id.signTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myJobAction != null)
                    myJobAction.sign(item.getId());
            }
        });
        helper.setOnClickListener(R.id.signRecordTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myJobAction != null)
                    myJobAction.signRecord(item.getId(), item.getName());
            }
        });
        helper.setOnClickListener(R.id.resignTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myJobAction != null)
                    myJobAction.resign(item.getId(),item.getName());
            }
        });
        // hCancelTv goes to endJob, not cancel, so it sends its record id through the end-job
        // path.
        helper.setOnClickListener(R.id.hCancelTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myJobAction != null)
                    myJobAction.endJob(item.getrId());
            }
        });

    }


}
