/*
 * Hosts two tabs: home, with a banner pager and shortcuts to category lists, personal jobs and
 * attendance, and jobs, with a paged list filtered by type or searched by keyword. initData asks
 * for the location permission and starts the banner and job-type requests. initWidget builds the
 * list adapter, shows home and loads page 1. Every filter or search goes through loadJobs, which
 * restarts at page 1, and requestPage, which picks the search or filter request; results return
 * through getList. EventBus events switch tabs or refetch the résumé.
 */
package cn.com.melvelio.shellpublic.module.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melvelio.commonlibrary.util.PermissionUtil;
import cn.com.melvelio.commonlibrary.util.ViewUtil;
import cn.com.melvelio.shellpublic.even.PubEvent;
import cn.com.melvelio.shellpublic.http.DoHttp;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.MyHttpCallBack;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.CommonBaseActivity;
import cn.com.melvelio.shellpublic.module.common.CommonPresenterImpl;
import cn.com.melvelio.shellpublic.module.joblist.JobListActivity;
import cn.com.melvelio.shellpublic.module.main.home.BannerModel;
import cn.com.melvelio.shellpublic.module.main.home.GalleryPagerAdapter;
import cn.com.melvelio.shellpublic.module.main.jobs.IJobView;
import cn.com.melvelio.shellpublic.module.main.jobs.JobAdapter;
import cn.com.melvelio.shellpublic.module.main.jobs.JobModel;
import cn.com.melvelio.shellpublic.module.main.jobs.JobPresenterImpl;
import cn.com.melvelio.shellpublic.module.myJob.MyJobActivity;
import cn.com.melvelio.shellpublic.module.signnew.AttendActivity;
import cn.com.melvelio.shellpublic.module.user.login.LoginActivity;
import cn.com.melvelio.shellpublic.util.ActivityUtil;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;
import cn.com.melvelio.shellpublic.util.LocationUtil;
import cn.com.melvelio.shellpublic.view.joboption.JobTypeDialog;
import cn.com.melvelio.shellpublic.view.joboption.JobTypeModel;
import cn.com.melvelio.shellpublic.view.widget.CustomLoadMoreView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.swyc.wzjianzhi.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Two tabs: home (banner and entries) and jobs (the city's jobs, search and type filter).
 */
public class MainActivity extends CommonBaseActivity implements IJobView {
    /**
     * The dialog option index that keeps the dialog open; every other option closes it.
     */
    private static final int TYPE_TAB = 2;

    @BindView(id = R.id.homeTabTv, click = true)
    private TextView homeTabTv;
    @BindView(id = R.id.jobsTabTv, click = true)
    private TextView jobsTabTv;
    @BindView(id = R.id.homeLayout)
    private LinearLayout homeLayout;
    @BindView(id = R.id.jobsLayout)
    private LinearLayout jobsLayout;
    @BindView(id = R.id.bannerVp)
    private ViewPager bannerVp;
    @BindView(id = R.id.praticeTv, click = true)
    private TextView praticeTv;
    @BindView(id = R.id.nearTv, click = true)
    private TextView nearTv;
    @BindView(id = R.id.longTv, click = true)
    private TextView longTv;
    @BindView(id = R.id.shortTv, click = true)
    private TextView shortTv;
    @BindView(id = R.id.myJobTv, click = true)
    private TextView myJobTv;
    @BindView(id = R.id.attendTv, click = true)
    private TextView attendTv;
    @BindView(id = R.id.searchEdit)
    private EditText searchEdit;
    @BindView(id = R.id.searchTv, click = true)
    private TextView searchTv;
    @BindView(id = R.id.typeTv, click = true)
    private TextView typeTv;
    @BindView(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    private JobPresenterImpl jobPresenter;
    private JobAdapter jobAdapter;
    /**
     * Shared with the adapter and refilled in place by getList.
     */
    private List<JobModel.JobItemModel> jobs = new ArrayList<>();
    /**
     * Filled by getJobTypes and handed to the dialog when it is first built; cleared and refilled
     * in place rather than replaced.
     */
    private List<JobTypeModel> jobTypes = new ArrayList<>();
    private JobTypeDialog jobTypeDialog;
    private int page = 1;
    private int pageCount = 1;
    /**
     * Comma-joined type ids from the dialog; empty means no type filter.
     */
    private String jobType = "";
    /**
     * A non-empty keyword sends requests to the search call, which ignores jobType.
     */
    private String keyword = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers get
        // events for the whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        super.initData();
        jobPresenter = new JobPresenterImpl(this, this);
        // The job lists and attendance need the position: ask for it on the first screen.
        PermissionUtil permissionUtil = new PermissionUtil(this);
        if (!permissionUtil.getIsPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionUtil.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Both requests run asynchronously; job types only matter once the type dialog is opened.
        getBanner();
        getJobTypes();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter flag is false here; JobListActivity sets it only for its type 2 list.
        jobAdapter = new JobAdapter(this, jobs, false);
        jobAdapter.setLoadMoreView(new CustomLoadMoreView());
        jobAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JobListActivity.openJob(MainActivity.this, jobs.get(position));
            }
        });
        recyclerView.setAdapter(jobAdapter);
        // Home shows first while the jobs list already loads in the background.
        switchTab(0);
        loadJobs();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location starts only if the first result was granted; a denial or an empty result array
        // leaves it off, whatever the request code.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LocationUtil.getInstance(this).start(this);
        }
    }

    private void getBanner() {
        DoHttp.execute(new JSONObject(), new UrlConstant().getBANNER(), new MyHttpCallBack() {
            @Override
            public void success(HttpEntity httpEntity) {
                BannerModel bannerModel = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()), BannerModel.class);
                // A null model, null list or empty list is treated like a failed request, so the
                // default banner shows.
                if (bannerModel == null || bannerModel.getList() == null || bannerModel.getList().isEmpty()) {
                    fail("");
                } else {
                    bannerVp.setAdapter(new GalleryPagerAdapter(MainActivity.this, bannerModel.getList()));
                }
            }

            @Override
            public void fail(String msg) {
                // One bundled image takes the place of the server banners.
                bannerVp.setAdapter(new GalleryPagerAdapter(Collections.singletonList(R.mipmap.default_banner)));
            }
        });
    }

    private void getJobTypes() {
        JSONObject json = new JSONObject();
        json.put("type", "jobType");
        DoHttp.execute(json, new UrlConstant().getGETDICT(), new MyHttpCallBack() {
            @Override
            public void success(HttpEntity httpEntity) {
                // The "list" field is taken as a JSON string and parsed again into models.
                String list = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData())).getString("list");
                jobTypes.clear();
                // On failure jobTypes keeps its old contents, which are empty if no request has
                // succeeded.
                jobTypes.addAll(JSON.parseArray(list, JobTypeModel.class));
            }

            @Override
            public void fail(String msg) {
            }
        });
    }

    private void loadJobs() {
        // The listener is set again on every load; each one reads the current page and pageCount
        // fields, so replacing it leaves paging unchanged.
        jobAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (page >= pageCount) {
                    jobAdapter.loadMoreEnd();
                } else {
                    page++;
                    requestPage();
                }
            }
        }, recyclerView);
        // Any new filter or search restarts at page 1, so getList clears the old rows when the
        // answer arrives.
        page = 1;
        requestPage();
    }

    private void requestPage() {
        // Example: keyword "cook" calls getSearchList("cook", page) and drops the type filter; an
        // empty keyword with jobType "1,3" calls getList with only the type set.
        if (keyword.equals("")) {
            jobPresenter.getList("", jobType, "", "", page);
        } else {
            jobPresenter.getSearchList(keyword, page);
        }
    }

    private void switchTab(int tab) {
        // 0 shows home and 1 shows jobs; any other value hides both layouts and selects neither
        // tab.
        homeLayout.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        jobsLayout.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        homeTabTv.setSelected(tab == 0);
        jobsTabTv.setSelected(tab == 1);
    }

    private void startLoggedIn(Class<?> activity) {
        // Logged-out users are sent to login instead, and this method does not keep the requested
        // screen.
        if (ConfigPreferences.getInstance(this).getIsLogin()) {
            ActivityUtil.startActivity(this, activity);
        } else {
            ActivityUtil.startActivity(this, LoginActivity.class);
        }
    }

    private void showTypeDialog() {
        // The dialog is built once and reused, so setTypeData gets jobTypes only at the first
        // open.
        if (jobTypeDialog == null) {
            jobTypeDialog = new JobTypeDialog(this, R.style.DialogStyle);
            jobTypeDialog.setTypeData(jobTypes);
            jobTypeDialog.setOnTypeClickListener(new JobTypeDialog.OnTypeClickListener() {
                @Override
                public void onTypeClick(List<String> typeList) {
                    // Example: picked ids "2" and "5" give jobType "2,5", then the list reloads
                    // from page 1; a keyword that is already set still takes precedence.
                    jobType = TextUtils.join(",", typeList);
                    loadJobs();
                }
            });
            jobTypeDialog.setOnOptionListener(new JobTypeDialog.OnOptionListener() {
                @Override
                public void onClick(int item) {
                    if (item != TYPE_TAB) {
                        jobTypeDialog.dismiss();
                    }
                }
            });
        }
        jobTypeDialog.show();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.homeTabTv:
                switchTab(0);
                break;
            case R.id.jobsTabTv:
                switchTab(1);
                break;
            case R.id.praticeTv:
                // The values 1 to 4 are the types JobListActivity filters on; only 2, from nearTv,
                // turns on that screen's adapter flag.
                ActivityUtil.startJobListActivity(this, 1);
                break;
            case R.id.nearTv:
                ActivityUtil.startJobListActivity(this, 2);
                break;
            case R.id.longTv:
                ActivityUtil.startJobListActivity(this, 3);
                break;
            case R.id.shortTv:
                ActivityUtil.startJobListActivity(this, 4);
                break;
            case R.id.myJobTv:
                startLoggedIn(MyJobActivity.class);
                break;
            case R.id.attendTv:
                startLoggedIn(AttendActivity.class);
                break;
            case R.id.searchTv:
                // The keyword is read only when search is tapped; an empty field ends the search
                // and goes back to the type filter.
                keyword = ViewUtil.getViewText(searchEdit);
                loadJobs();
                break;
            case R.id.typeTv:
                showTypeDialog();
                break;
        }
    }

    @Override
    public void getList(HttpEntity httpEntity) {
        JobModel jobModel = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()), JobModel.class);
        // Total page count from the server, replacing the earlier value.
        pageCount = jobModel.getPage();
        if (page == 1) {
            jobs.clear();
        }
        if (jobModel.getList() != null) {
            jobs.addAll(jobModel.getList());
        }
        jobAdapter.notifyDataSetChanged();
        // Resets the footer so the next scroll can fire load-more again.
        jobAdapter.loadMoreComplete();
    }

    @Override
    public void error() {
        // Only the footer resets; the rows and page counters stay.
        jobAdapter.loadMoreComplete();
    }

    public void onEventMainThread(PubEvent.SwitchMainTab switchMainTab) {
        // Other screens move this activity to a tab by posting this event.
        switchTab(switchMainTab.getTab());
    }

    public void onEventMainThread(PubEvent.UpdateResume updateResume) {
        // Each event starts a résumé fetch with a new presenter; the result is handled inside
        // CommonPresenterImpl.
        new CommonPresenterImpl(this).getResume(null);
    }
}
