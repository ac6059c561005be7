/*
 * Shows a dialog that lists job types in a four-column grid, lets the user check some of them, and
 * hands the checked values back to a listener on commit. Callers supply the list with setTypeData
 * before the first show, because onCreate builds the adapter from whatever list the dialog holds
 * at that moment. onCreate sizes the window, binds the views, then attaches the adapter. All
 * clicks go through one onClick that commits, resets, closes or forwards numbered options. The
 * show and dismiss overrides notify their optional listeners after the framework call, so every
 * close path that ends in dismiss reaches the dismiss listener.
 */
package cn.com.melvelio.shellpublic.view.joboption;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.swyc.wzjianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class JobTypeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnTypeClickListener onTypeClickListener;
    private OnShowListener onShowListener;
    private OnDismissListener onDismissListener;
    private OnOptionListener onOptionListener;
    private JobTypeAdapter jobTypeAdapter;
    /**
     * Starts as an empty list, so a dialog shown without setTypeData still gets an adapter and an
     * empty grid.
     */
    private List<JobTypeModel> jobTypeModels = new ArrayList<>();
    private RecyclerView typeRV;
    private Button resetBtn;
    private Button commitBtn;
    private GridLayoutManager gridLayoutManager;
    private View maskView;
    private View view;
    private View view1;
    private View view2;
    private View view3;
    private View view4;

    public JobTypeDialog(Context context) {
        super(context);
        this.mContext = context;
    }


    public JobTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    public void show() {
        super.show();
        if (onShowListener != null) {
            onShowListener.onShow();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_job_type);
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        // Window attributes are read, changed and written back after setContentView, so the dialog
        // spans the full width and its height wraps the layout.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // initView must run first, because setTypeAdapter in initData uses the RecyclerView that
        // initView looks up.
        initView();
        initData();
        initListener();
    }


    private void initData() {
        // Four columns per row, so for example ten types lay out as rows of 4, 4 and 2.
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        setTypeAdapter();
    }

    private void initView() {
        maskView = findViewById(R.id.maskView);
        maskView.setOnClickListener(this);
        typeRV = (RecyclerView) findViewById(R.id.typeRV);
        resetBtn = (Button) findViewById(R.id.resetBtn);
        resetBtn.setOnClickListener(this);
        commitBtn = (Button) findViewById(R.id.commitBtn);
        commitBtn.setOnClickListener(this);
        view = findViewById(R.id.view);
        view.setOnClickListener(this);
        view1 = findViewById(R.id.view1);
        view1.setOnClickListener(this);
        view2 = findViewById(R.id.view2);
        view2.setOnClickListener(this);
        view3 = findViewById(R.id.view3);
        view3.setOnClickListener(this);
        view4 = findViewById(R.id.view4);
        view4.setOnClickListener(this);
    }

    private void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commitBtn:
                if (onTypeClickListener != null) {
                    // The listener gets the adapter's checked strings, and the dialog closes
                    // afterwards whether or not a listener is set.
                    onTypeClickListener.onTypeClick(jobTypeAdapter.getCheckList());
                }
                dismiss();
                break;
            case R.id.view:
                dismiss();
                break;
            case R.id.resetBtn:
                // Clears the checks only; the dialog stays open so the user can choose again.
                jobTypeAdapter.clearCheckList();
                break;
            case R.id.maskView:
                dismiss();
                break;
            case R.id.view1:
                // view1 to view4 pass 1 to 4 to the option listener, if one is set, and the dialog
                // stays open.
                if (onOptionListener != null) {
                    onOptionListener.onClick(1);
                }
                break;
            case R.id.view2:
                if (onOptionListener != null) {
                    onOptionListener.onClick(2);
                }
                break;
            case R.id.view3:
                if (onOptionListener != null) {
                    onOptionListener.onClick(3);
                }
                break;
            case R.id.view4:
                if (onOptionListener != null) {
                    onOptionListener.onClick(4);
                }
                break;
            default:
                break;
        }
    }

    public void setTypeData(List<JobTypeModel> jobTypeModels) {
        // Stores the reference; the grid reads it when onCreate builds the adapter, and passing
        // null leaves the grid without an adapter.
        this.jobTypeModels = jobTypeModels;
    }

    private void setTypeAdapter() {
        if (jobTypeModels != null) {
            jobTypeAdapter = new JobTypeAdapter(mContext, R.layout.adapter_job_type, jobTypeModels);
            typeRV.setLayoutManager(gridLayoutManager);
            typeRV.setAdapter(jobTypeAdapter);
        }
    }


    /**
     * Receives the checked type strings when the commit button is pressed.
     */
    public interface OnTypeClickListener {
        void onTypeClick(List<String> typeList);
    }


    public interface OnShowListener {
        void onShow();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnOptionListener {
        void onClick(int item);
    }

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }


    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }


    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }


    public void setOnOptionListener(OnOptionListener onOptionListener) {
        this.onOptionListener = onOptionListener;
    }
}
