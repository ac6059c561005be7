/*
 * Binds a list of photo paths to grid cells. An empty or null path stands for the add-photo cell,
 * and any other path is loaded as an image with Glide. Taps go to a DeleteItem: the image of the
 * empty cell asks to add a photo, the image of a filled cell asks to view it, and the delete icon
 * asks to remove that position.
 */
package cn.com.melvelio.shellpublic.module.signnew.offlinesign;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.swyc.wzjianzhi.R;

import java.util.List;

/**
 * 离线签到的图片适配器，最多显示3项
 */

public class OfflineSignAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;
    private DeleteItem deleteItem;

    public OfflineSignAdapter(Context context, List data, DeleteItem deleteItem) {
        super(R.layout.adapter_offlinesign, data);
        mContext = context;
        this.deleteItem = deleteItem;
    }

    @Override
    public int getItemCount() {
        // When the list keeps its empty entry last, as OfflineSignUtil does, the cap hides the add
        // cell once three photos are present; for example, [p1, p2, p3, ""] shows only p1 to p3.
        return super.getItemCount() > 3 ? 3 : super.getItemCount();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {

        // The add cell shows the add icon and hides the delete icon, since it has nothing to
        // delete.
        if (item == null || item.equals("")) {
            helper.setImageResource(R.id.imageIv, R.mipmap.tj);
            helper.setVisible(R.id.deleteIv, false);
        } else {
            Glide.with(mContext)
                    .load(item)
                    .error(R.mipmap.default_jzsb)
                    .dontAnimate()
                    .into((ImageView) helper.getView(R.id.imageIv));
            helper.setVisible(R.id.deleteIv, true);
        }
        helper.setOnClickListener(R.id.imageIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (deleteItem != null && (item == null || item.equals(""))) {
                    deleteItem.addPic();
                } else {
                    // Uses the holder's current adapter position rather than one captured at bind
                    // time, so the index stays correct after earlier items are removed.
                    deleteItem.toPic(helper.getAdapterPosition());
                }
            }
        });

        helper.setOnClickListener(R.id.deleteIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteItem != null) {
                    deleteItem.delete(helper.getAdapterPosition());
                }
            }
        });

    }

    public interface DeleteItem {
        void delete(int position);

        void toPic(int position);

        void addPic();
    }
}
