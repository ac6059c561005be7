/*
 * Shows one paged list of the user's jobs for the "type" argument and carries out the actions its
 * rows offer. Loading goes through MyJobPresenterImpl: initRecyclerView resets page to 1 and
 * requests it, load-more asks for later pages until pageCount, and the presenter answers through
 * getList or error. Status changes confirmed in dialogs go through updateStatus and return as
 * updateSuccess, which reloads from page 1, as do the SignSuccess and UpdateMyJob events. Contact
 * goes through DialoguePresenterImpl, whose success opens the chat; the other actions start
 * activities.
 */
package cn.com.melvelio.shellpublic.module.myJob;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.melvelio.commonlibrary.util.DialogUtil;
import cn.com.melvelio.commonlibrary.util.PermissionUtil;
import cn.com.melvelio.commonlibrary.util.RecycleViewDivider;
import cn.com.melvelio.shellpublic.even.PubEvent;
import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.http.UrlConstant;
import cn.com.melvelio.shellpublic.module.base.BaseFragment;
import cn.com.melvelio.shellpublic.module.share.ShareInfoModel;
import cn.com.melvelio.shellpublic.module.signnew.AttendActivity;
import cn.com.melvelio.shellpublic.module.signnew.history.AttendHistoryActivity;
import cn.com.melvelio.shellpublic.module.webpage.WebPageActivity;
import cn.com.melvelio.shellpublic.util.ActivityUtil;
import cn.com.melvelio.shellpublic.util.LocationUtil;
import cn.com.melvelio.shellpublic.view.emptyview.EmptyView;
import cn.com.melvelio.shellpublic.view.emptyview.ErrorView;
import cn.com.melvelio.shellpublic.view.widget.CustomLoadMoreView;
import cn.yuntongxun.module.chatrecord.ChatActivity;
import cn.yuntongxun.module.dialogue.DialogueModel;
import cn.yuntongxun.module.dialogue.DialoguePresenterImpl;
import cn.yuntongxun.module.dialogue.IDialogueView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.swyc.wzjianzhi.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public class MyJobFragment extends BaseFragment implements IMyJobView, IDialogueView, MyJobAction, View.OnClickListener {

    @BindView(id = R.id.refreshLayout)
    private SwipeRefreshLayout refreshLayout;
    @BindView(id = R.id.recyclerView)
    private RecyclerView recyclerView;

    private MyJobAdapter myJobAdapter;
    /**
     * Backing list shared with myJobAdapter. It is only cleared and refilled in place, so the
     * adapter keeps seeing the same object.
     */
    private List<MyJobModel.JobItemModel> myJobModels = new ArrayList<>();
    private MyJobPresenterImpl myJobPresenter;
    private DialoguePresenterImpl dialoguePresenter;
    private PermissionUtil permissionUtil;
    /**
     * page is the last page requested and pageCount the page total from the last response;
     * load-more stops once page reaches pageCount.
     */
    private int page = 1;
    private int pageCount = 1;
    private Context mContext;
    /**
     * Read from the fragment arguments and sent with every list request; types "0" and "1" also
     * get an empty view with a find button.
     */
    private String type;

    private String receiveUserId;
    private String cameraPermission = Manifest.permission.CAMERA;

    private View rootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views must be bound before initData, which uses recyclerView and refreshLayout. initData
        // must run before initWidget, which dereferences the myJobAdapter created there. The
        // arguments must hold a "type" entry.
        rootView = inflater.inflate(R.layout.fragment_myjob, container, false);
        AnnotateUtil.initBindView(this, rootView);
        // Pairs with the unregister in onDestroy; between the two calls, the onEventMainThread
        // handlers below can reload the list.
        EventBus.getDefault().register(this);
        mContext = getContext();
        type = getArguments().getString("type");
        initData();
        initWidget();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void initWidget() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 rather than asking again for the current
                // page.
                initRecyclerView();
            }
        });

        myJobAdapter.setLoadMoreView(new CustomLoadMoreView());
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, (int) getResources().getDimension(R.dimen.space_10), getResources().getColor(R.color.divider_f5f5f5)));
        myJobAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes myJobModels directly, which matches the rows because the
                // adapter holds this same list.
                MyJobModel.JobItemModel model = myJobModels.get(position);
                // Jobs with sourceType "2" use the CJOBDETAIL base and all others JOBDETAIL. The
                // job id and then the current longitude and latitude as query parameters are
                // appended to it.
                String url = ((model.getSourceType() != null && model.getSourceType().equals("2")) ? new UrlConstant().getCJOBDETAIL() : new UrlConstant().getJOBDETAIL()) + model.getId() + "?longitude=" + LocationUtil.getInstance(mContext).getCurrentLocation().longitude +
                        "&latitude=" + LocationUtil.getInstance(mContext).getCurrentLocation().latitude;
                ShareInfoModel shareInfoModel = new ShareInfoModel();
                shareInfoModel.setUrl(url);
                shareInfoModel.setTitle(getString(R.string.share_job_content));
                shareInfoModel.setContent(model.getName());
                shareInfoModel.setResID(R.mipmap.ic_launcher);
                // The same URL is passed both as the page to load and inside the share data.
                Intent intent = new Intent(mContext, WebPageActivity.class);
                intent.putExtra("shareInfoModel", shareInfoModel);
                intent.putExtra("url", url);
                ActivityUtil.startActivity(mContext, intent);
            }
        });

    }

    public void initData() {
        permissionUtil = new PermissionUtil(mContext);
        myJobPresenter = new MyJobPresenterImpl(mContext, this);
        dialoguePresenter = new DialoguePresenterImpl(mContext, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        myJobAdapter = new MyJobAdapter(mContext, myJobModels);
        myJobAdapter.setMyJobAction(this);
        recyclerView.setAdapter(myJobAdapter);
        initRecyclerView();
    }

    /**
     * Rebinds the load-more listener and then requests page 1. With pageCount 3, successive
     * load-more calls request pages 2 and 3, and the next call reaches loadMoreEnd.
     */
    private void initRecyclerView() {
        refreshLayout.setRefreshing(true);
        myJobAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (page >= pageCount) {
                    myJobAdapter.loadMoreEnd();
                } else {
                    page++;
                    myJobPresenter.getList(type, page);
                }
            }
        }, recyclerView);

        page = 1;
        myJobPresenter.getList(type, page);
    }

    @Override
    public void getList(HttpEntity httpEntity) {
        // The empty view is replaced on every response, and the adapter shows it only while the
        // list is empty. For type "0" or "1", its button is handled by the nextBtn case in
        // onClick.
        if (type.equals("0") || type.equals("1"))
            myJobAdapter.setEmptyView(new EmptyView(mContext, R.mipmap.qsy_wjz, R.string.emptyview_myjob, R.string.btn_find, this));
        else
            myJobAdapter.setEmptyView(new EmptyView(mContext, R.mipmap.qsy_wjz, R.string.emptyview_myjob));

        refreshLayout.setRefreshing(false);

        // Serialising the response data and parsing it again turns what the HTTP layer decoded
        // into a typed MyJobModel.
        MyJobModel jobModel = JSONObject.parseObject(JSONObject.toJSONString(httpEntity.getData()), MyJobModel.class);
        // getPage is taken as the page total for the load-more check, not as the current page.
        pageCount = jobModel.getPage();
        // Page 1 replaces the list so a refresh does not duplicate rows, and later pages append. A
        // null list adds nothing but still ends the load-more spinner.
        if (page == 1)
            myJobModels.clear();
        if (jobModel.getList() != null)
            myJobModels.addAll(jobModel.getList());
        myJobAdapter.notifyDataSetChanged();
        myJobAdapter.loadMoreComplete();
    }

    @Override
    public void error() {
        // On failure the list is emptied and page reset to 1, so the ErrorView's reload button,
        // handled in onClick, asks for the first page again.
        refreshLayout.setRefreshing(false);
        page = 1;
        myJobModels.clear();
        myJobAdapter.notifyDataSetChanged();
        myJobAdapter.setEmptyView(new ErrorView(this, mContext));
    }

    @Override
    public void updateSuccess() {
        // Runs after updateStatus succeeds; the list is emptied while page 1 is fetched again.
        refreshLayout.setRefreshing(true);
        myJobModels.clear();
        myJobAdapter.notifyDataSetChanged();
        initRecyclerView();
    }

    @Override
    public void contact(String adminUserId, String jobId) {
        // The admin user id is kept while the dialogue id is requested; the answer arrives in
        // success.
        receiveUserId = adminUserId;
        dialoguePresenter.getDialoguleId(adminUserId,jobId);
    }

    @Override
    public void cancel(final String rId) {
        DialogUtil.showConfirmDialog(mContext, getString(R.string.myjob_cancel), getString(R.string.myjob_canceltip), R.mipmap.popup_tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmed cancel sends status code "1" for the record. delete and endJob send
                // "2" and "3" through the same call, and each success reloads through
                // updateSuccess.
                myJobPresenter.updateStatus(rId, "1");
            }
        });
    }

    @Override
    public void delete(final String rId) {
        DialogUtil.showConfirmDialog(mContext, getString(R.string.myjob_delete), getString(R.string.myjob_deletetip), R.mipmap.popup_tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myJobPresenter.updateStatus(rId, "2");
            }
        });
    }

    @Override
    public void endJob(final String rId) {
        DialogUtil.showConfirmDialog(mContext, getString(R.string.myjob_endjob), getString(R.string.myjob_endjobtip), R.mipmap.popup_tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myJobPresenter.updateStatus(rId, "3");
            }
        });
    }

    @Override
    public void resign(String jobId,String jobName) {
        // Unlike a row click, this always uses the JOBDETAIL base, whatever the job's sourceType.
        String url =  new UrlConstant().getJOBDETAIL()+jobId+ "?longitude=" + LocationUtil.getInstance(mContext).getCurrentLocation().longitude +
                "&latitude=" + LocationUtil.getInstance(mContext).getCurrentLocation().latitude;
        ShareInfoModel shareInfoModel = new ShareInfoModel();
        shareInfoModel.setUrl(url);
        shareInfoModel.setTitle(getString(R.string.share_job_content));
        shareInfoModel.setContent(jobName);
        shareInfoModel.setResID(R.mipmap.ic_launcher);
        Intent intent = new Intent(mContext, WebPageActivity.class);
        intent.putExtra("shareInfoModel", shareInfoModel);
        intent.putExtra("url", url);
        ActivityUtil.startActivity(mContext, intent);
    }

    @Override
    public void sign(String jobId) {
        Intent intent = new Intent(mContext, AttendActivity.class);
        // AttendActivity receives the job id under the "jobId" extra.
        intent.putExtra("jobId",jobId);
        ActivityUtil.startActivity(mContext, intent);
    }

    @Override
    public void signRecord(String jobId, String jobName) {
        Intent intent = new Intent(mContext, AttendHistoryActivity.class);
        intent.putExtra("jobId",jobId);
        intent.putExtra("jobName",jobName);
        ActivityUtil.startActivity(mContext, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nextBtn:
                // Asks for main tab 1 to be shown and finishes the host activity, leaving this
                // screen.
                EventBus.getDefault().post(new PubEvent.SwitchMainTab(1));
                getActivity().finish();
                break;
            case R.id.reloadBtn:
                refreshLayout.setRefreshing(true);
                // When reached from the ErrorView, page is 1 here because error reset it.
                myJobPresenter.getList(type, page);
                break;

        }
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so they can touch views.
     * Both handlers clear the list and reload from page 1.
     */
    public void onEventMainThread(PubEvent.SignSuccess signSuccess) {
        refreshLayout.setRefreshing(true);
        myJobModels.clear();
        myJobAdapter.notifyDataSetChanged();
        initRecyclerView();
    }

    public void onEventMainThread(PubEvent.UpdateMyJob updateMyJob) {
        refreshLayout.setRefreshing(true);
        myJobModels.clear();
        myJobAdapter.notifyDataSetChanged();
        initRecyclerView();
    }

    @Override
    public void success(DialogueModel dialogueModel) {
        // Opens the chat for the dialogue returned by getDialoguleId after a contact click.
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("dialogueModel", dialogueModel);
        ActivityUtil.startActivity(mContext, intent);
    }
}
