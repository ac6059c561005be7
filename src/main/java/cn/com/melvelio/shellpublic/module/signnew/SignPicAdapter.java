/*
 * Grid adapter that loads each photo URL through BitmapUtil.GlideLoad into imageIv, passing the
 * default_jzsb image as well, and caps the displayed count at three.
 */
package cn.com.melvelio.shellpublic.module.signnew;

import android.content.Context;
import android.widget.ImageView;

import cn.com.melvelio.shellpublic.util.BitmapUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.swyc.wzjianzhi.R;

import java.util.List;

/**
 * 图片adapter
 */
public class SignPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;

    /**
     * 构造方法
     *
     * @param data Data.
     */
    public SignPicAdapter(Context context, List data) {
        super(R.layout.adapter_signpic,data);
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // With five URLs only the first three are shown; with three or fewer, every URL is shown.
        if (super.getItemCount()<=3){
            return super.getItemCount();
        }else {
            return 3;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        BitmapUtil.GlideLoad(mContext,item, R.mipmap.default_jzsb,(ImageView) helper.getView(R.id.imageIv));
    }


}
