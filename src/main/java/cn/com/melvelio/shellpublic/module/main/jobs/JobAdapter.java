/*
 * Binds each job item to one row of the job list layout: its type icon goes into a rounded image,
 * and its name, work area, time, salary and settlement type go into text views. When showDistance
 * is on, the work area text gets a formatted distance appended.
 */
package cn.com.melvelio.shellpublic.module.main.jobs;

import android.content.Context;

import cn.com.melvelio.commonlibrary.util.StringUtil;
import cn.com.melvelio.shellpublic.util.BitmapUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.swyc.wzjianzhi.R;

import java.util.List;

import org.kymjs.kjframe.widget.RoundImageView;

public class JobAdapter extends BaseQuickAdapter<JobModel.JobItemModel, BaseViewHolder> {

    private Context mContext;
    /**
     * Read on every convert call, so rows bound after setShowDistance use the new value.
     */
    private boolean showDistance=false;

    public JobAdapter(Context context, List data, boolean showDistance) {
        super(R.layout.adapter_job, data);
        this.mContext = context;
        this.showDistance=showDistance;
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    
    @Override
    protected void convert(BaseViewHolder helper, JobModel.JobItemModel item) {
        RoundImageView roundImageView = helper.getView(R.id.picRIV);
        BitmapUtil.GlideLoadCompay(mContext,
                item.getJobTypeIcon(),roundImageView);
        helper.setText(R.id.nameTv, item.getName());
        if (showDistance){
            // A null or empty distance falls back to "0" so parseDouble always gets a number; any
            // other non-numeric text makes parseDouble throw.
            String distance="0";
            if (item.getDistance()!=null&&!item.getDistance().equals("")){
                distance=item.getDistance();
            }
            helper.setText(R.id.addressTv, item.getWorkArea()+ StringUtil.distanceFormat(Double.parseDouble(distance)));

        }else {
            helper.setText(R.id.addressTv, item.getWorkArea());
        }
        helper.setText(R.id.timeTv, item.getWorkTime());
        helper.setText(R.id.priceTv, item.getSalary());
        helper.setText(R.id.payTypeTv, item.getBalanceType());
        // zpTv is visible only when sourceType is "2" and is gone otherwise; the null check comes
        // first so equals is never called on null.
        helper.setGone(R.id.zpTv, item.getSourceType()!=null&&item.getSourceType().equals("2"));
    }

}
