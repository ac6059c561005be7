/*
 * Shows a plain list dialog built from the beans' labels and reports the tapped row to the
 * IOptionPicker. Only the first index carries the choice; the other two are always 0.
 */
package cn.com.melvelio.commonlibrary.view.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * A list dialog of the beans; a choice reports its index as the first option.
 */
public class PickerViewUtil {
    private Context mContext;
    private ArrayList<PickerBean> items;
    private IOptionPicker optionPicker;

    public PickerViewUtil(Context context, ArrayList<PickerBean> items, IOptionPicker optionPicker, boolean cyclic) {
        mContext = context;
        this.items = items;
        this.optionPicker = optionPicker;
    }

    public void showCustomPickerView() {
        // Names keep the list order, so the reported index is also the bean's position in items.
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).getPickerViewText();
        }
        new AlertDialog.Builder(mContext).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                optionPicker.onOptionsSelect(which, 0, 0);
            }
        }).show();
    }
}
