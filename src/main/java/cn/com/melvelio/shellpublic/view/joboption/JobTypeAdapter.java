/*
 * Binds JobTypeModel items to cells that show the name and, through the selected state, whether
 * the item is checked. A tap flips checked on the model and redraws, so the selection lives in the
 * models themselves. getCheckList reads back the checked codes in list order, and clearCheckList
 * unchecks everything.
 */
package cn.com.melvelio.shellpublic.view.joboption;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.swyc.wzjianzhi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Job types in a grid; a tap toggles a type.
 */
public class JobTypeAdapter extends BaseQuickAdapter<JobTypeModel, BaseViewHolder> {

    public JobTypeAdapter(Context context, int layoutResId, List<JobTypeModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JobTypeModel item) {
        helper.setText(R.id.typeTv, item.getName());
        // setSelected lets the cell's background or text selector show the checked state.
        helper.getView(R.id.typeTv).setSelected(item.isChecked());
        helper.setOnClickListener(R.id.typeTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                // Redraws every row so the toggled cell shows its new state.
                notifyDataSetChanged();
            }
        });
    }

    public List<String> getCheckList() {
        List<String> codes = new ArrayList<>();
        for (JobTypeModel model : mData) {
            if (model.isChecked()) {
                codes.add(model.getCode());
            }
        }
        // Empty, not null, when nothing is checked.
        return codes;
    }

    public void clearCheckList() {
        for (JobTypeModel model : mData) {
            model.setChecked(false);
        }
        notifyDataSetChanged();
    }
}
