/*
 * Drives the attendance screen for the signed-in user. It asks AttendPresenterImpl for the user's
 * job list, fills a job picker, and for the chosen job requests today's records from
 * AttendRecordPresenterImpl and a location range check from AttendPresenterImpl. The presenters
 * answer through the IAttendView and IAttendRecordView callbacks, which lay out the on-work and
 * off-work sections, set signType and set the rangeIn flag. The sign buttons either call the
 * presenter's sign directly when rangeIn is true or hand over to OfflineSignUtil's dialog. A
 * successful sign, a job switch or an EventBus range-update event repeats the record and range
 * requests.
 */
package cn.com.melvelio.shellpublic.module.signnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melvelio.commonlibrary.util.DateUtil;
import cn.com.melvelio.commonlibrary.util.DialogUtil;
import cn.com.melvelio.commonlibrary.util.RecycleViewDivider;
import cn.com.melvelio.commonlibrary.util.StringUtil;
import cn.com.melvelio.commonlibrary.util.ViewUtil;
import cn.com.melvelio.commonlibrary.view.choosephoto.ChoosePhotoUtil;
import cn.com.melvelio.commonlibrary.view.pickerview.IOptionPicker;
import cn.com.melvelio.commonlibrary.view.pickerview.PickerBean;
import cn.com.melvelio.commonlibrary.view.pickerview.PickerViewUtil;
import cn.com.melvelio.shellpublic.even.PubEvent;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.module.base.BaseSwipeBackActivity;
import cn.com.melvelio.shellpublic.module.imagepaper.ImagePagerActivity;
import cn.com.melvelio.shellpublic.module.signnew.history.AttendHistoryActivity;
import cn.com.melvelio.shellpublic.module.signnew.history.AttendRecordModel;
import cn.com.melvelio.shellpublic.module.signnew.history.AttendRecordPresenterImpl;
import cn.com.melvelio.shellpublic.module.signnew.history.IAttendRecordView;
import cn.com.melvelio.shellpublic.module.signnew.offlinesign.OfflineSignUtil;
import cn.com.melvelio.shellpublic.util.ActivityUtil;
import cn.com.melvelio.shellpublic.util.BitmapUtil;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.swyc.wzjianzhi.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.RoundImageView;

/**
 * 考勤Activity
 */
public class AttendActivity extends BaseSwipeBackActivity implements IAttendView, IAttendRecordView, IOptionPicker {

    /**
     * Root of the attendance content; getAttendList shows it and emptyList hides it, always the
     * opposite of emptyLayout.
     */
    @BindView(id = R.id.dataLayout)
    private LinearLayout dataLayout;
    @BindView(id = R.id.emptyLayout, click = false)
    private RelativeLayout emptyLayout;
    /**
     * The ids handled in widgetClick are exactly those of the five fields marked click = true:
     * closeIv, switchTv, historyTv, attendBtn1 and attendBtn2.
     */
    @BindView(id = R.id.closeIv, click = true)
    private ImageView closeIv;
    @BindView(id = R.id.headRv)
    private RoundImageView headRv;
    @BindView(id = R.id.nameTv)
    private TextView nameTv;
    @BindView(id = R.id.jobTv)
    private TextView jobTv;
    @BindView(id = R.id.switchTv, click = true)
    private TextView switchTv;
    /**
     * statusTv1, attendTimeTv1 and picRV1 describe the first record of the day, and statusTv2,
     * attendTimeTv2 and picRV2 the second; getAttendRecord fills and shows them according to the
     * record count.
     */
    @BindView(id = R.id.statusTv1)
    private TextView statusTv1;
    @BindView(id = R.id.statusTv2)
    private TextView statusTv2;
    @BindView(id = R.id.historyTv, click = true)
    private TextView historyTv;
    @BindView(id = R.id.onWorkTitleTv)
    private TextView onWorkTitleTv;
    @BindView(id = R.id.onWorkTimeTv)
    private TextView onWorkTimeTv;
    @BindView(id = R.id.locationTv1)
    private TextView locationTv1;
    @BindView(id = R.id.attendTimeTv1)
    private TextView attendTimeTv1;
    @BindView(id = R.id.offWorkTitleTv)
    private TextView offWorkTitleTv;
    @BindView(id = R.id.offWorkTimeTv)
    private TextView offWorkTimeTv;
    @BindView(id = R.id.locationTv2)
    private TextView locationTv2;
    @BindView(id = R.id.attendTimeTv2)
    private TextView attendTimeTv2;
    /**
     * Both sign buttons are handled the same way in widgetClick; the kind of sign sent depends
     * only on signType, not on which button was tapped.
     */
    @BindView(id = R.id.attendBtn1, click = true)
    private ImageView attendBtn1;
    @BindView(id = R.id.attendBtn2, click = true)
    private ImageView attendBtn2;
    /**
     * onWorkView and offWorkView are toggled with setSelected to mark which section is the next
     * sign.
     */
    @BindView(id = R.id.onWorkView)
    private View onWorkView;
    @BindView(id = R.id.offWorkView)
    private View offWorkView;
    @BindView(id = R.id.onWorkLayout)
    private RelativeLayout onWorkLayout;
    @BindView(id = R.id.offWorkLayout)
    private RelativeLayout offWorkLayout;
    /**
     * Three-column photo grids set up in initWidget; each one gets a fresh SignPicAdapter whenever
     * a record with photos is rendered.
     */
    @BindView(id = R.id.picRV1)
    private RecyclerView picRV1;
    @BindView(id = R.id.picRV2)
    private RecyclerView picRV2;

    /**
     * Replaced on each render that shows photos, so setAdapterListener re-attaches the click
     * listeners after every render; null until the first such render.
     */
    private SignPicAdapter adapter1;
    private SignPicAdapter adapter2;

    /**
     * Set in setRootView; the presenters and OfflineSignUtil built in initData depend on it.
     */
    private Context mContext;
    private AttendPresenterImpl attendPresenter;
    private AttendRecordPresenterImpl attendRecordPresenter;
    /**
     * Picker entries built from the job list; the options1 index passed to onOptionsSelect is a
     * position in this list.
     */
    private ArrayList<PickerBean> jobItem = new ArrayList<>();
    /**
     * Created in getAttendList once the job list arrives; switchTv opens it.
     */
    private PickerViewUtil jobPicker;
    /**
     * Starts as the "jobId" intent extra. The first job in getAttendList or a picker choice may
     * replace it. It is the key for every record, range and sign request.
     */
    private String jobId;
    private String jobName;
    /**
     * Kind of sign sent by the buttons: "1" when today has no record, "2" after one record, and ""
     * once two are shown. Set by getAttendRecord and fail.
     */
    private String signType = "";
    /**
     * Photo URLs of the first and second record. The same list objects go to the adapters and to
     * ImagePagerActivity, so a clicked position indexes straight into them.
     */
    private ArrayList<String> picList1 = new ArrayList<>();
    private ArrayList<String> picList2 = new ArrayList<>();
    /**
     * Shows the out-of-range sign dialog, takes the camera result in onActivityResult and is told
     * of each successful sign.
     */
    private OfflineSignUtil offlineSignUtil;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_attent);
        // Pairs with the unregister in onDestroy; while registered, onEventMainThread receives
        // UpdateAttendRange events.
        EventBus.getDefault().register(this);
        mContext = AttendActivity.this;
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        super.initData();

        // Both presenters call back into this activity, which implements IAttendView and
        // IAttendRecordView.
        attendPresenter = new AttendPresenterImpl(mContext, this);
        attendRecordPresenter = new AttendRecordPresenterImpl(mContext, this);
        offlineSignUtil = new OfflineSignUtil(mContext);
        // May be null or empty when the caller passes no job; getAttendList then falls back to the
        // first job.
        jobId = getIntent().getStringExtra("jobId");
        nameTv.setText(ConfigPreferences.getInstance(mContext).getName());
        String imageUrl = ConfigPreferences.getInstance(mContext).getHeadUrl();
        // Sex code "2" selects the women default image as the placeholder for the head image; any
        // other code uses the man default.
        if (ConfigPreferences.getInstance(mContext).getSexCode().equals("2")) {
            BitmapUtil.KJBLoad(imageUrl, R.mipmap.default_women, headRv);

        } else {
            BitmapUtil.KJBLoad(imageUrl, R.mipmap.default_man, headRv);
        }

        // Starts the chain. The reply arrives in getAttendList or emptyList, and only then are the
        // record and range requests made.
        attendPresenter.getAttendList();

    }

    @Override
    public void initWidget() {
        super.initWidget();
        attendBtn1.setOnTouchListener(ViewUtil.VIEW_TOUCH_DARK);
        attendBtn2.setOnTouchListener(ViewUtil.VIEW_TOUCH_DARK);
        // Each grid needs its own GridLayoutManager, because one layout manager instance can't be
        // attached to two RecyclerViews.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        // With nested scrolling off, the grid scrolls with the page rather than on its own.
        picRV1.setNestedScrollingEnabled(false);
        picRV1.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL,
                (int) mContext.getResources().getDimension(R.dimen.space_10), mContext.getResources().getColor
                (R.color.divider_ffffff)));
        picRV1.setLayoutManager(gridLayoutManager);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext, 3);
        picRV2.setNestedScrollingEnabled(false);
        picRV2.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL,
                (int) mContext.getResources().getDimension(R.dimen.space_10), mContext.getResources().getColor
                (R.color.divider_ffffff)));
        picRV2.setLayoutManager(gridLayoutManager2);
    }

    /**
     * Each listener opens ImagePagerActivity at the clicked index within the matching photo list;
     * an adapter that is still null is skipped.
     */
    private void setAdapterListener() {
        if (adapter1 != null) {
            adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", picList1);
                    intent.putExtra("image_index", position);
                    ActivityUtil.startActivity(mContext, intent);
                }
            });
        }
        if (adapter2 != null) {
            adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", picList2);
                    intent.putExtra("image_index", position);
                    ActivityUtil.startActivity(mContext, intent);
                }
            });
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.closeIv:
                finish();
                break;
            case R.id.historyTv:
                // History needs a job; without a jobId a toast is shown instead of opening
                // AttendHistoryActivity.
                if (jobId == null || jobId.equals("")) {
                    showToast(getString(R.string.attend_historynull));
                } else {
                    Intent intent = new Intent(mContext, AttendHistoryActivity.class);
                    intent.putExtra("jobId", jobId);
                    intent.putExtra("jobName", jobName);
                    ActivityUtil.startActivity(mContext, intent);
                }
                break;
            case R.id.switchTv:
                // The picker reports the user's choice through onOptionsSelect.
                jobPicker.showCustomPickerView();
                break;
            // In range, the sign goes straight to the presenter; out of range, OfflineSignUtil's
            // dialog receives the presenter, job and signType to complete it.
            case R.id.attendBtn1:
                if (rangeIn==true)
                {
                    attendPresenter.sign(jobId,signType,"","");

                } else {
                    offlineSignUtil.showOfflineDialog(attendPresenter,jobId,signType);

                }
                break;
            // Same handling as attendBtn1; signType, not the button, decides which sign is sent.
            case R.id.attendBtn2:
                if (rangeIn==true)
                {
                    attendPresenter.sign(jobId,signType,"","");

                } else {
                    offlineSignUtil.showOfflineDialog(attendPresenter,jobId,signType);

                }

                break;


        }
    }

    /**
     * Only options1 is used; options2 and options3 are ignored.
     */
    @Override
    public void onOptionsSelect(int options1, int options2, int options3) {
        jobTv.setText(String.format(getString(R.string.attend_currentjob), jobItem.get(options1).getPickerViewText()));
        jobName = jobItem.get(options1).getPickerViewText();
        jobId = jobItem.get(options1).getId();
        // Shown before the two requests a job switch needs; getAttendRecord and rangeIn or
        // rangeOut update the screen when they answer.
        showProgressDialog();
        attendRecordPresenter.getAttendRecord(jobId, DateUtil.getTodayTime());
        attendPresenter.checkRange(jobId);
    }

    /**
     * Builds the picker entries and resolves which job to show. Example: an intent jobId of "7"
     * that matches an item keeps "7" and takes that item's name; with no intent jobId, the first
     * item's id and name are used.
     */
    @Override
    public void getAttendList(List<AttendJobModel.ItemModel> itemModels) {
        dataLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        jobItem.clear();
        for (AttendJobModel.ItemModel itemModel : itemModels) {
            jobItem.add(new PickerBean(itemModel.getId(), itemModel.getName()));
            // A match reassigns jobId to the same value; the real effect is picking up jobName.
            if ((jobId != null && !jobId.equals("")) && itemModel.getId().equals(jobId)) {
                jobId = itemModel.getId();
                jobName = itemModel.getName();
            }
        }
        // Created after jobItem is filled so the picker sees every entry.
        jobPicker = new PickerViewUtil(mContext, jobItem, this, false);
        if (jobId == null || jobId.equals("")) {
            // Reads the first item, so this path expects at least one job in itemModels.
            jobId = itemModels.get(0).getId();
            jobName = itemModels.get(0).getName();
        }
        jobTv.setText(String.format(getString(R.string.attend_currentjob), jobName));
        showProgressDialog();
        // Same pair of requests as a picker change and a successful sign.
        attendRecordPresenter.getAttendRecord(jobId, DateUtil.getTodayTime());
        attendPresenter.checkRange(jobId);
    }

    @Override
    public void emptyList() {
        dataLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // History is hidden as well, since there is no job to look up.
        historyTv.setVisibility(View.GONE);
    }

    /**
     * Renders today's records in one of three layouts chosen by the record count; each layout also
     * sets signType.
     */
    @Override
    public void getAttendRecord(HttpEntity result) {
        // result.getData() is serialised to JSON and parsed again to turn the generic data into an
        // AttendRecordModel.
        final AttendRecordModel model = JSONObject.parseObject((JSONObject.toJSONString(result.getData())),
                AttendRecordModel.class);
        // A missing or empty scheduled time falls back to a fixed placeholder string.
        onWorkTimeTv.setText(String.format(getString(R.string.attend_onworktime), (model.getBeginTime() != null &&
                !model.getBeginTime().equals("")) ? model.getBeginTime() : "无"));
        offWorkTimeTv.setText(String.format(getString(R.string.attend_offworktime), (model.getEndTime() != null &&
                !model.getEndTime().equals("")) ? model.getEndTime() : "无"));

        // No record today: only the on-work section and its location line are shown, and the next
        // sign is the first one.
        if (model.getList() == null || model.getList().size() == 0) {
            signType = "1";
            onWorkView.setSelected(true);
            offWorkView.setSelected(false);
            offWorkView.setVisibility(View.INVISIBLE);
            attendTimeTv1.setVisibility(View.INVISIBLE);
            statusTv1.setVisibility(View.INVISIBLE);
            offWorkTimeTv.setVisibility(View.INVISIBLE);
            attendTimeTv2.setVisibility(View.INVISIBLE);
            statusTv2.setVisibility(View.INVISIBLE);
            onWorkLayout.setVisibility(View.VISIBLE);
            locationTv1.setVisibility(View.VISIBLE);
            offWorkLayout.setVisibility(View.INVISIBLE);
            locationTv2.setVisibility(View.INVISIBLE);
            picRV1.setVisibility(View.INVISIBLE);
            picRV2.setVisibility(View.INVISIBLE);
        } else if (model.getSignTimes() == 1 || model.getList().size() == 1) {
            signType = "2";
            onWorkView.setSelected(false);
            offWorkView.setSelected(true);
            offWorkView.setVisibility(View.VISIBLE);
            attendTimeTv1.setVisibility(View.VISIBLE);
            statusTv1.setVisibility(View.VISIBLE);
            offWorkTimeTv.setVisibility(View.VISIBLE);
            attendTimeTv2.setVisibility(View.INVISIBLE);
            statusTv2.setVisibility(View.INVISIBLE);
            onWorkLayout.setVisibility(View.INVISIBLE);
            locationTv1.setVisibility(View.INVISIBLE);
            offWorkLayout.setVisibility(View.VISIBLE);
            locationTv2.setVisibility(View.VISIBLE);
            // The sign time is formatted first for every state; the state branch below then
            // rewrites or blanks it.
            AttendRecordModel.ItemModel record = model.getList().get(0);
            attendTimeTv1.setText(String.format(getString(R.string.attend_attendtime), record.getSignTime()));
            statusTv1.setText(record.getSignStateCn());
            // State "0" blanks the time and uses attend_status1 with textcolor_f86666. State "1"
            // uses attend_status with textcolor_05b790. Any other state, or null, shows the time
            // with attend_status2 and textcolor_27a4fe.
            if (record.getSignState() != null && record.getSignState().equals("0")) {
                attendTimeTv1.setText("");
                statusTv1.setBackgroundResource(R.drawable.attend_status1);
                statusTv1.setTextColor(getResources().getColor(R.color.textcolor_f86666));
            } else if (record.getSignState() != null && record.getSignState().equals("1")) {
                attendTimeTv1.setText(String.format(getString(R.string.attend_attendtime), record.getSignTime()));
                statusTv1.setBackgroundResource(R.drawable.attend_status);
                statusTv1.setTextColor(getResources().getColor(R.color.textcolor_05b790));
            } else {
                attendTimeTv1.setText(String.format(getString(R.string.attend_attendtime), record.getSignTime()));
                statusTv1.setBackgroundResource(R.drawable.attend_status2);
                statusTv1.setTextColor(getResources().getColor(R.color.textcolor_27a4fe));
            }
            // Photos are shown only for state "5" with a non-empty photo field; every other case
            // hides the grid.
            if (!(record.getSignState() != null && record.getSignState().equals("5")) || record.getPhoto() == null
                    || record.getPhoto().equals("")) {
                picRV1.setVisibility(View.INVISIBLE);
            } else {
                picList1.clear();
                // The photo field holds URLs joined by '|', which is escaped because split takes a
                // regex; "a.jpg|b.jpg" becomes two grid items.
                picList1.addAll(Arrays.asList(record.getPhoto().split("\\|")));
                // A new adapter on each render; setAdapterListener at the end of this method
                // attaches its click listener.
                adapter1 = new SignPicAdapter(mContext, picList1);
                picRV1.setAdapter(adapter1);
                picRV1.setVisibility(View.VISIBLE);
            }
            // Row 2 stays hidden because there is no second record yet.
            picRV2.setVisibility(View.INVISIBLE);
        } else {
            // Reached only when the list has at least two entries and signTimes is not 1, so
            // get(1) below is in bounds. Both rows are filled, both sign sections are hidden and
            // signType is cleared to empty.
            signType = "";
            onWorkView.setSelected(false);
            offWorkView.setSelected(false);
            offWorkView.setVisibility(View.VISIBLE);
            attendTimeTv1.setVisibility(View.VISIBLE);
            statusTv1.setVisibility(View.VISIBLE);
            offWorkTimeTv.setVisibility(View.VISIBLE);
            attendTimeTv2.setVisibility(View.VISIBLE);
            statusTv2.setVisibility(View.VISIBLE);
            onWorkLayout.setVisibility(View.INVISIBLE);
            locationTv1.setVisibility(View.INVISIBLE);
            offWorkLayout.setVisibility(View.INVISIBLE);
            locationTv2.setVisibility(View.INVISIBLE);

            // Same state and photo rules as the one-record case, applied to row 1.
            AttendRecordModel.ItemModel record1 = model.getList().get(0);
            statusTv1.setText(record1.getSignStateCn());
            if (record1.getSignState() != null && record1.getSignState().equals("0")) {
                attendTimeTv1.setText("");
                statusTv1.setBackgroundResource(R.drawable.attend_status1);
                statusTv1.setTextColor(getResources().getColor(R.color.textcolor_f86666));
            } else if (record1.getSignState() != null && record1.getSignState().equals("1")) {
                attendTimeTv1.setText(String.format(getString(R.string.attend_attendtime), record1.getSignTime()));
                statusTv1.setBackgroundResource(R.drawable.attend_status);
                statusTv1.setTextColor(getResources().getColor(R.color.textcolor_05b790));
            } else {
                attendTimeTv1.setText(String.format(getString(R.string.attend_attendtime), record1.getSignTime()));
                statusTv1.setBackgroundResource(R.drawable.attend_status2);
                statusTv1.setTextColor(getResources().getColor(R.color.textcolor_27a4fe));

            }
            if (!(record1.getSignState() != null && record1.getSignState().equals("5")) || record1.getPhoto() ==
                    null || record1.getPhoto().equals("")) {
                picRV1.setVisibility(View.INVISIBLE);
            } else {
                picList1.clear();
                picList1.addAll(Arrays.asList(record1.getPhoto().split("\\|")));
                adapter1 = new SignPicAdapter(mContext, picList1);
                picRV1.setAdapter(adapter1);
                picRV1.setVisibility(View.VISIBLE);
            }


            // The second record feeds row 2 and picList2 by the same rules; records past index 1
            // are not shown.
            final AttendRecordModel.ItemModel record2 = model.getList().get(1);
            statusTv2.setText(record2.getSignStateCn());
            if (record2.getSignState() != null && record2.getSignState().equals("0")) {
                attendTimeTv2.setText("");
                statusTv2.setBackgroundResource(R.drawable.attend_status1);
                statusTv2.setTextColor(getResources().getColor(R.color.textcolor_f86666));
            } else if (record2.getSignState() != null && record2.getSignState().equals("1")) {
                attendTimeTv2.setText(String.format(getString(R.string.attend_attendtime), record2.getSignTime()));
                statusTv2.setBackgroundResource(R.drawable.attend_status);
                statusTv2.setTextColor(getResources().getColor(R.color.textcolor_05b790));
            } else {
                attendTimeTv2.setText(String.format(getString(R.string.attend_attendtime), record2.getSignTime()));
                statusTv2.setBackgroundResource(R.drawable.attend_status2);
                statusTv2.setTextColor(getResources().getColor(R.color.textcolor_27a4fe));

            }
            if (!(record2.getSignState() != null && record2.getSignState().equals("5")) || record2.getPhoto() ==
                    null || record2.getPhoto().equals("")) {
                picRV2.setVisibility(View.INVISIBLE);

            } else {
                picList2.clear();
                picList2.addAll(Arrays.asList(record2.getPhoto().split("\\|")));
                adapter2 = new SignPicAdapter(mContext, picList2);
                picRV2.setAdapter(adapter2);
                picRV2.setVisibility(View.VISIBLE);
            }

        }
        // Runs after every layout so that a newly created adapter gets its click listener.
        setAdapterListener();
    }

    /**
     * When the record request fails, the screen falls back to the no-record layout with signType
     * "1", the same as the empty-list branch of getAttendRecord.
     */
    @Override
    public void fail() {
        signType = "1";
        onWorkView.setSelected(true);
        offWorkView.setSelected(false);
        offWorkView.setVisibility(View.INVISIBLE);
        attendTimeTv1.setVisibility(View.INVISIBLE);
        statusTv1.setVisibility(View.INVISIBLE);
        offWorkTimeTv.setVisibility(View.INVISIBLE);
        attendTimeTv2.setVisibility(View.INVISIBLE);
        statusTv2.setVisibility(View.INVISIBLE);
        onWorkLayout.setVisibility(View.VISIBLE);
        locationTv1.setVisibility(View.VISIBLE);
        offWorkLayout.setVisibility(View.INVISIBLE);
        locationTv2.setVisibility(View.INVISIBLE);
        picRV1.setVisibility(View.INVISIBLE);
        picRV2.setVisibility(View.INVISIBLE);
    }

    @Override
    public void signSuccess(AttendResultModel model) {
        // OfflineSignUtil is told of every success, whichever path made the sign.
        if (offlineSignUtil != null) {
            offlineSignUtil.signSuccess();
        }
        // The dialog label is one of two fixed strings, chosen by whether the result's signType is
        // "1"; a null type gets the second label.
        DialogUtil.showSignDialog(mContext, ((model.getSignType() != null && model.getSignType().equals("1")) ? "上班" : "下班"), model.getSignTime());
        showProgressDialog();
        // Reloads today's records and the range so the rows and signType advance, for example from
        // "1" to "2" after the first sign.
        attendRecordPresenter.getAttendRecord(jobId, DateUtil.getTodayTime());
        attendPresenter.checkRange(jobId);
    }

    /**
     * Set only by rangeIn and rangeOut; it stays false until the first range check answers, so
     * taps before that go to the offline dialog.
     */
    private boolean rangeIn;

    @Override
    public void rangeIn() {
        // Both section titles, location lines and icons switch to the in-range texts and the
        // xuanzhe icon.
        rangeIn = true;
        onWorkTitleTv.setText(getString(R.string.attend_attendon));
        locationTv1.setText(getString(R.string.attend_inlocation));
        locationTv1.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.xuanzhe),
                null, null, null);
        offWorkTitleTv.setText(getString(R.string.attend_attendoff));
        locationTv2.setText(getString(R.string.attend_inlocation));
        locationTv2.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.xuanzhe),
                null, null, null);
    }

    @Override
    public void rangeOut() {
        // Out of range, both sections show the out-of-range title and text with the red circle
        // icon, and button taps go to the offline dialog.
        rangeIn = false;
        onWorkTitleTv.setText(getString(R.string.attend_attendout));
        locationTv1.setText(getString(R.string.attend_outlocation));
        locationTv1.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_circle_red1),
                null, null, null);
        offWorkTitleTv.setText(getString(R.string.attend_attendout));
        locationTv2.setText(getString(R.string.attend_outlocation));
        locationTv2.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_circle_red1),
                null, null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled; the camera's REQUEST_TAKE_PHOTO passes the result on to
        // offlineSignUtil.addFile.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case ChoosePhotoUtil.REQUEST_TAKE_PHOTO:
                    offlineSignUtil.addFile();
                    break;
            }
        }
    }

    /**
     * EventBus delivers UpdateAttendRange events here on the main thread; with no jobId yet there
     * is nothing to refresh, so nothing is requested.
     */
    public void onEventMainThread(PubEvent.UpdateAttendRange pubEvent) {
        if (!StringUtil.isEmppty(jobId)) {
            attendPresenter.checkRange(jobId);
            attendRecordPresenter.getAttendRecord(jobId, DateUtil.getTodayTime());
        }
    }

}
