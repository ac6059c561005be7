/*
 * A paged job list for one category, plus a static helper that opens a job's web page. initData
 * builds the presenter and reads type and title, and initWidget uses both to build the adapter and
 * send the request for page 1. Each response lands in getList, which replaces the rows on page 1
 * and appends them otherwise. The load-more listener advances page until it reaches the pageCount
 * reported by the last response. error only resets the loading footer.
 */
package cn.com.melvelio.shellpublic.module.joblist;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BaseSwipeBackActivity;
import cn.com.melvelio.shellpublic.module.main.jobs.IJobView;
import cn.com.melvelio.shellpublic.module.main.jobs.JobAdapter;
import cn.com.melvelio.shellpublic.module.main.jobs.JobModel;
import cn.com.melvelio.shellpublic.module.main.jobs.JobPresenterImpl;
import cn.com.melvelio.shellpublic.module.share.ShareInfoModel;
import cn.com.melvelio.shellpublic.module.webpage.WebPageActivity;
import cn.com.melvelio.shellpublic.util.ActivityUtil;
import cn.com.melvelio.shellpublic.util.LocationUtil;
import cn.com.melvelio.shellpublic.view.widget.CustomLoadMoreView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.swyc.wzjianzhi.R;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * The jobs of one home entry: the "type" extra (1 to 4) picks the filter, "tittle" the title.
 */
public class JobListActivity extends BaseSwipeBackActivity implements IJobView {

    @BindView(id = R.id.closeIv, click = true)
    private ImageView closeIv;
    @BindView(id = R.id.tittleTv)
    private TextView tittleTv;
    @BindView(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    private JobPresenterImpl jobPresenter;
    private JobAdapter jobAdapter;
    /**
     * Shared with JobAdapter by reference, so getList changes it in place and then notifies the
     * adapter instead of swapping the list.
     */
    private List<JobModel.JobItemModel> jobs = new ArrayList<>();
    private int type;
    /**
     * page is the last page requested and pageCount the total the server reported. Both start at
     * 1, so a load-more before the first response ends loading instead of requesting.
     */
    private int page = 1;
    private int pageCount = 1;

    /**
     * Opens a job's page with the location appended and a share model, as MyJobFragment does.
     */
    public static void openJob(Context context, JobModel.JobItemModel job) {
        // The current location is read twice, once per coordinate; e.g. id "42" at longitude 120.1
        // and latitude 30.2 gives the detail URL followed by "42?longitude=120.1&latitude=30.2".
        String url = new UrlConstant().getJOBDETAIL() + job.getId() + "?longitude=" + LocationUtil.getInstance(context).getCurrentLocation().longitude +
                "&latitude=" + LocationUtil.getInstance(context).getCurrentLocation().latitude;
        ShareInfoModel shareInfoModel = new ShareInfoModel();
        shareInfoModel.setUrl(url);
        shareInfoModel.setTitle(context.getString(R.string.share_job_content));
        shareInfoModel.setContent(job.getName());
        shareInfoModel.setResID(R.mipmap.ic_launcher);
        Intent intent = new Intent(context, WebPageActivity.class);
        // The same located URL goes to the share model and to the page to load.
        intent.putExtra("shareInfoModel", shareInfoModel);
        intent.putExtra("url", url);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_joblist);
    }

    @Override
    public void initData() {
        super.initData();
        jobPresenter = new JobPresenterImpl(this, this);
        // initWidget reads this to build the adapter and send requests; it is 0 when the extra is
        // missing.
        type = getIntent().getIntExtra("type", 0);
        tittleTv.setText(getIntent().getStringExtra("tittle"));
    }

    @Override
    public void initWidget() {
        super.initWidget();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter flag is true only for type 2, the value MainActivity sends from nearTv.
        jobAdapter = new JobAdapter(this, jobs, type == 2);
        jobAdapter.setLoadMoreView(new CustomLoadMoreView());
        jobAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openJob(JobListActivity.this, jobs.get(position));
            }
        });
        jobAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with pageCount 3, scrolling requests pages 2 and 3, and the next scroll
                // at page 3 ends loading.
                if (page >= pageCount) {
                    jobAdapter.loadMoreEnd();
                } else {
                    // page is bumped before the request, so getList sees a page above 1 and
                    // appends.
                    page++;
                    jobPresenter.getOtherList(type, page);
                }
            }
        }, recyclerView);
        recyclerView.setAdapter(jobAdapter);
        jobPresenter.getOtherList(type, page);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.closeIv) {
            finish();
        }
    }

    @Override
    public void getList(HttpEntity httpEntity) {
        JobModel jobModel = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()), JobModel.class);
        // The response's page field is the total page count and replaces the previous value on
        // every response.
        pageCount = jobModel.getPage();
        // A first-page answer clears the old rows; later pages only append.
        if (page == 1) {
            jobs.clear();
        }
        if (jobModel.getList() != null) {
            jobs.addAll(jobModel.getList());
        }
        jobAdapter.notifyDataSetChanged();
        // Resets the load-more footer so the next scroll to the bottom can fire the listener
        // again.
        jobAdapter.loadMoreComplete();
    }

    @Override
    public void error() {
        // Only the footer resets; the rows and both page counters stay as they are.
        jobAdapter.loadMoreComplete();
    }
}
