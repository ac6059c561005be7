/*
 * Shows one job's attendance history: a calendar bounded from DateUtil.getTwoMonthTime() to today,
 * points on days returned by the date presenter, and, for the selected day, the work times,
 * remark, sign count and up to two sign-in slots with photos. initData reads jobId and jobName
 * from the intent and requests the date list. Each calendar change updates the month label and
 * requests that day's record. The activity is the view for both presenters: getAttendDate feeds
 * calendar points, getAttendRecord fills the detail panel, and fail shows the empty layout. The
 * photo adapters are rebuilt for each record, and click listeners are attached afterwards to open
 * an image pager.
 */
package cn.com.melvelio.shellpublic.module.signnew.history;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melvelio.commonlibrary.util.DateUtil;
import cn.com.melvelio.commonlibrary.util.RecycleViewDivider;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.module.base.BaseSwipeBackActivity;
import cn.com.melvelio.shellpublic.module.imagepaper.ImagePagerActivity;
import cn.com.melvelio.shellpublic.module.signnew.SignPicAdapter;
import cn.com.melvelio.shellpublic.util.ActivityUtil;
import cn.com.melvelio.shellpublic.view.ncalendar.calendar.NCalendar;
import cn.com.melvelio.shellpublic.view.ncalendar.listener.OnCalendarChangedListener;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.swyc.wzjianzhi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.kymjs.kjframe.ui.BindView;

/**
 * 考勤详情
 */
public class AttendHistoryActivity extends BaseSwipeBackActivity implements OnCalendarChangedListener, IAttendRecordView, IAttendDateView {
    /**
     * click = true routes taps on this view to widgetClick, where it closes the screen.
     */
    @BindView(click = true, id = R.id.closeIv)
    private ImageView closeIv;

    @BindView(id = R.id.monthTv)
    private TextView monthTv;

    @BindView(id = R.id.picRV1)
    private RecyclerView picRV1;

    @BindView(id = R.id.picRV2)
    private RecyclerView picRV2;

    @BindView(id = R.id.nScrollView)
    private NestedScrollView nScrollView;

    @BindView(id = R.id.ncalendar)
    private NCalendar ncalendar;

    @BindView(id = R.id.tittleTv)
    private TextView tittleTv;

    @BindView(id = R.id.emptyLayout)
    private RelativeLayout emptyLayout;

    @BindView(id = R.id.dataLayout)
    private LinearLayout dataLayout;

    @BindView(id = R.id.onWorkTimeTv)
    private TextView onWorkTimeTv;

    @BindView(id = R.id.offWorkTimeTv)
    private TextView offWorkTimeTv;

    @BindView(id = R.id.remarkTv)
    private TextView remarkTv;

    @BindView(id = R.id.descTv)
    private TextView descTv;

    @BindView(id = R.id.statusTv1)
    private TextView statusTv1;

    @BindView(id = R.id.attendTimeTv1)
    private TextView attendTimeTv1;

    @BindView(id = R.id.statusTv2)
    private TextView statusTv2;

    @BindView(id = R.id.attendTimeTv2)
    private TextView attendTimeTv2;

    /**
     * Fetches the dates shown as points on the calendar; created in initData with this activity as
     * its view.
     */
    private AttendDatePresenterImpl datePresenter;
    /**
     * Fetches the record for a single day; called from onCalendarChanged.
     */
    private AttendRecordPresenterImpl recordPresenter;
    /**
     * Read from the "jobId" intent extra and sent as parttimeId in both the date and record
     * requests.
     */
    private String jobId;
    private String jobName;
    /**
     * Stays null until a record's first slot has photos, and is replaced by a new adapter on every
     * such record.
     */
    private SignPicAdapter adapter1;
    private SignPicAdapter adapter2;
    /**
     * The same list object backs adapter1 and is passed to the image pager, so it is cleared and
     * refilled rather than replaced.
     */
    private ArrayList<String> picList1 = new ArrayList<>();
    private ArrayList<String> picList2 = new ArrayList<>();




    /**
     * Assigned in setRootView; initData and initWidget use it, so they depend on setRootView
     * having run first.
     */
    private Context mContext;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_attenthistory);
        mContext = this;
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        super.initData();
        // This activity implements both view interfaces, so it receives the callbacks of both
        // presenters.
        datePresenter = new AttendDatePresenterImpl(mContext, this);
        recordPresenter = new AttendRecordPresenterImpl(mContext,  this);
        jobId = getIntent().getStringExtra("jobId");
        jobName = getIntent().getStringExtra("jobName");
        tittleTv.setText(jobName);
        // Only the date list is requested here; day records are loaded when the calendar reports a
        // change.
        datePresenter.getAttendanceDates(jobId);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The calendar is limited to the span from DateUtil.getTwoMonthTime() to
        // DateUtil.getTodayTime().
        ncalendar.setDateInterval(DateUtil.getTwoMonthTime(), DateUtil.getTodayTime());
        // Registering the listener makes every calendar change call onCalendarChanged, which is
        // what loads each day's record.
        ncalendar.setOnCalendarChangedListener(this);
        //图片横向recycleview设置
        GridLayoutManager manager1 = new GridLayoutManager(mContext, 3);
        // Nested scrolling is turned off so the grid scrolls with the surrounding NestedScrollView
        // instead of on its own.
        picRV1.setNestedScrollingEnabled(false);
        // Adds a horizontal divider whose thickness is the space_10 dimension, cast to whole
        // pixels.
        picRV1.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, (int) (mContext.getResources().getDimension(R.dimen.space_10)), mContext.getResources().getColor(R.color.divider_ffffff)));
        picRV1.setLayoutManager(manager1);

        //图片横向recycleview设置
        GridLayoutManager manager2 = new GridLayoutManager(mContext, 3);
        // Same nested scrolling setting as the first grid, for the second slot's photos.
        picRV2.setNestedScrollingEnabled(false);
        picRV2.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, (int) (mContext.getResources().getDimension(R.dimen.space_10)), mContext.getResources().getColor(R.color.divider_ffffff)));
        picRV2.setLayoutManager(manager2);

    }

    /**
     * Called at the end of getAttendRecord, after the adapters may have been replaced; each
     * adapter is checked for null because it only exists once its slot has shown photos.
     */
    private void setAdapterListener() {
        //图片点击监听
        if (adapter1 != null) {
            adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    // The listener reads picList1 when the click happens, so the pager always gets
                    // the current URLs. The adapter shows at most three, so positions 0 to 2 match
                    // the same entries in the full list.
                    intent.putExtra("image_urls", picList1);
                    // The tapped position becomes the pager's starting index.
                    intent.putExtra("image_index", position);
                    ActivityUtil.startActivity(mContext, intent);
                }
            });
        }
        //图片点击监听
        if (adapter2 != null) {
            adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    // Passes the second slot's full URL list in the same way as the first slot.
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
        // closeIv is the only registered click target; any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.closeIv:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCalendarChanged(DateTime dateTime) {
        // Year and month are inserted as plain numbers, so month 3 appears as "3", not "03".
        monthTv.setText(String.format(getString(R.string.attend_monthformat), dateTime.getYear() + "", dateTime.getMonthOfYear() + ""));
        // The selected day is sent in yyyy-MM-dd form together with the job id.
        recordPresenter.getAttendRecord(jobId,dateTime.toString("yyyy-MM-dd"));
    }

    @Override
    public void getAttendDate(HttpEntity httpEntity) {
        // Converts the raw response data into an AttendDateModel via a JSON round trip.
        AttendDateModel dateModel = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()), AttendDateModel.class);
        List<String> list = new ArrayList<>();
        // Each item's signDate string becomes one calendar point.
        for (AttendDateModel.ItemModel itemModel : dateModel.getList()) {
            list.add(itemModel.getSignDate());
        }
        // setPoint is queued with post, so it runs later on the UI thread through the calendar
        // view's message queue.
        ncalendar.post(new Runnable() {
            @Override
            public void run() {
                ncalendar.setPoint(list);
            }
        });

    }

    @Override
    public void getAttendRecord(HttpEntity httpEntity) {
        AttendRecordModel recordModel = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()), AttendRecordModel.class);
        // A null or empty begin time is replaced by a fixed placeholder text; the end time below
        // is handled the same way.
        onWorkTimeTv.setText(String.format(getString(R.string.attend_onworktime), recordModel.getBeginTime() == null || recordModel.getBeginTime().equals("")?"无":recordModel.getBeginTime()));
        offWorkTimeTv.setText(String.format(getString(R.string.attend_offworktime), recordModel.getEndTime() == null || recordModel.getEndTime().equals("")?"无":recordModel.getEndTime()));
        // The remark line is hidden when the remark is null or empty, though its text is still
        // formatted.
        remarkTv.setVisibility(recordModel.getRemarkConfirm() == null || recordModel.getRemarkConfirm().equals("")  ? View.GONE : View.VISIBLE);
        remarkTv.setText(String.format(getString(R.string.attend_remarkformat), recordModel.getRemarkConfirm()));
        // Shows the sign count and the working minutes, formatted as readable text by
        // DateUtil.getFriendlyTime4.
        descTv.setText(String.format(getString(R.string.attend_descformat), recordModel.getSignTimes() + "", DateUtil.getFriendlyTime4(recordModel.getWorkingMinutes())));

        // A null or empty list goes to the empty state at the bottom, the same one fail shows.
        if (recordModel.getList() != null && recordModel.getList().size() != 0) {
            //只有一条数据
            if (recordModel.getSignTimes() == 1 || recordModel.getList().size() == 1) {
                // One-slot case, chosen when signTimes is 1 or the list has exactly one item. For
                // example, signTimes 2 with one item still lands here, so get(1) in the other
                // branch is only reached when the list has at least two items.
                ncalendar.setCanScroll(true);
                emptyLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
                // The first item fills slot 1.
                AttendRecordModel.ItemModel itemModel = recordModel.getList().get(0);

                statusTv1.setText(itemModel.getSignStateCn());

                // State "0" clears the time and uses attend_status1 with textcolor_f86666. State
                // "1" shows the time with attend_status and textcolor_05b790. Any other value,
                // null included, shows the time with attend_status2 and textcolor_27a4fe.
                if (itemModel.getSignState() != null && itemModel.getSignState().equals("0")) {
                    attendTimeTv1.setText("");
                    statusTv1.setBackgroundResource(R.drawable.attend_status1);
                    statusTv1.setTextColor(getResources().getColor(R.color.textcolor_f86666));
                } else if (itemModel.getSignState() != null && itemModel.getSignState().equals("1")) {
                    attendTimeTv1.setText(String.format(getString(R.string.attend_attendtime), itemModel.getSignTime()));
                    statusTv1.setBackgroundResource(R.drawable.attend_status);
                    statusTv1.setTextColor(getResources().getColor(R.color.textcolor_05b790));
                } else {
                    attendTimeTv1.setText(String.format(getString(R.string.attend_attendtime), itemModel.getSignTime()));
                    statusTv1.setBackgroundResource(R.drawable.attend_status2);
                    statusTv1.setTextColor(getResources().getColor(R.color.textcolor_27a4fe));
                }

                // With no second item, slot 2 is reset to a fixed unsigned text in the same style
                // as state "0".
                attendTimeTv2.setText("");
                statusTv2.setText("未打卡");
                statusTv2.setBackgroundResource(R.drawable.attend_status1);
                statusTv2.setTextColor(getResources().getColor(R.color.textcolor_f86666));

                // Photos are shown only when the state is "5" and the photo string is non-empty.
                // The string is split on '|', so "a.jpg|b.jpg" gives two URLs.
                if (itemModel.getSignState() != null && itemModel.getSignState().equals("5") &&
                        itemModel.getPhoto() != null && !itemModel.getPhoto().equals("")) {
                    // Clearing and refilling keeps the list object that the click listener and
                    // pager rely on.
                    picList1.clear();
                    picList1.addAll(Arrays.asList(itemModel.getPhoto().split("\\|")));

                    // A new adapter is built for every record instead of notifying the old one.
                    adapter1 = new SignPicAdapter(mContext, picList1);
                    picRV1.setAdapter(adapter1);
                    picRV1.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE hides the grid but keeps its space in the layout, unlike GONE.
                    picRV1.setVisibility(View.INVISIBLE);
                }
                // Slot 2 is hidden, but adapter2 and picList2 keep their previous contents.
                picRV2.setVisibility(View.INVISIBLE);


            } else {
                // Two-slot case: items 0 and 1 fill the two slots, and any further items are
                // ignored.
                ncalendar.setCanScroll(true);
                emptyLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
                // Slot 1 is filled exactly as in the one-slot branch.
                AttendRecordModel.ItemModel itemModel1 = recordModel.getList().get(0);

                statusTv1.setText(itemModel1.getSignStateCn());

                if (itemModel1.getSignState() != null && itemModel1.getSignState().equals("0")) {
                    attendTimeTv1.setText("");
                    statusTv1.setBackgroundResource(R.drawable.attend_status1);
                    statusTv1.setTextColor(getResources().getColor(R.color.textcolor_f86666));
                } else if (itemModel1.getSignState() != null && itemModel1.getSignState().equals("1")) {
                    attendTimeTv1.setText(String.format(getString(R.string.attend_attendtime), itemModel1.getSignTime()));
                    statusTv1.setBackgroundResource(R.drawable.attend_status);
                    statusTv1.setTextColor(getResources().getColor(R.color.textcolor_05b790));
                } else {
                    attendTimeTv1.setText(String.format(getString(R.string.attend_attendtime), itemModel1.getSignTime()));
                    statusTv1.setBackgroundResource(R.drawable.attend_status2);
                    statusTv1.setTextColor(getResources().getColor(R.color.textcolor_27a4fe));
                }
                if (itemModel1.getSignState() != null && itemModel1.getSignState().equals("5") &&
                        itemModel1.getPhoto() != null && !itemModel1.getPhoto().equals("")) {
                    picList1.clear();
                    picList1.addAll(Arrays.asList(itemModel1.getPhoto().split("\\|")));

                    adapter1 = new SignPicAdapter(mContext, picList1);
                    picRV1.setAdapter(adapter1);
                    picRV1.setVisibility(View.VISIBLE);
                } else {
                    picRV1.setVisibility(View.INVISIBLE);
                }

                //第二个
                AttendRecordModel.ItemModel itemModel2 = recordModel.getList().get(1);
                // This time is overwritten by each branch below; state "0" clears it.
                attendTimeTv2.setText(String.format(getString(R.string.attend_attendtime), itemModel2.getSignTime()));

                statusTv2.setText(itemModel2.getSignStateCn());

                // Slot 2 uses the same state-to-style mapping as slot 1.
                if (itemModel2.getSignState() != null && itemModel2.getSignState().equals("0")) {
                    attendTimeTv2.setText("");
                    statusTv2.setBackgroundResource(R.drawable.attend_status1);
                    statusTv2.setTextColor(getResources().getColor(R.color.textcolor_f86666));
                } else if (itemModel2.getSignState() != null && itemModel2.getSignState().equals("1")) {
                    attendTimeTv2.setText(String.format(getString(R.string.attend_attendtime), itemModel2.getSignTime()));
                    statusTv2.setBackgroundResource(R.drawable.attend_status);
                    statusTv2.setTextColor(getResources().getColor(R.color.textcolor_05b790));
                } else {
                    attendTimeTv2.setText(String.format(getString(R.string.attend_attendtime), itemModel2.getSignTime()));
                    statusTv2.setBackgroundResource(R.drawable.attend_status2);
                    statusTv2.setTextColor(getResources().getColor(R.color.textcolor_27a4fe));
                }
                // The second item's photos go into picList2 and adapter2, following the same "5"
                // and non-empty rule.
                if (itemModel2.getSignState() != null && itemModel2.getSignState().equals("5") &&
                        itemModel2.getPhoto() != null && !itemModel2.getPhoto().equals("")) {
                    picList2.clear();
                    picList2.addAll(Arrays.asList(itemModel2.getPhoto().split("\\|")));

                    adapter2 = new SignPicAdapter(mContext, picList2);
                    picRV2.setAdapter(adapter2);
                    picRV2.setVisibility(View.VISIBLE);
                } else {
                    picRV2.setVisibility(View.INVISIBLE);
                }
            }

        } else {
            // With no records, the calendar cannot scroll and is switched with toMonth(), the
            // detail panel is replaced by the empty layout, and both photo grids are hidden.
            ncalendar.setCanScroll(false);
            ncalendar.toMonth();
            emptyLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
            picRV1.setVisibility(View.INVISIBLE);
            picRV2.setVisibility(View.INVISIBLE);
        }

        // Re-attaches click listeners to whichever adapters exist now; an adapter that is still
        // null gets none.
        setAdapterListener();
    }

    @Override
    public void fail() {
        // A failed record request shows the same empty state as a day with no records, without
        // touching the photo adapters or their listeners.
        ncalendar.setCanScroll(false);
        ncalendar.toMonth();
        emptyLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
        picRV1.setVisibility(View.INVISIBLE);
        picRV2.setVisibility(View.INVISIBLE);
    }
}
