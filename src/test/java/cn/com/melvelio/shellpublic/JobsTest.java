/*
 * Covers the home screen banners and entry buttons, the jobs tab list with paging, type filter and
 * search, the list screen opened by each home entry, the resume fetch after login, and the label
 * for SMS-sourced jobs. `rows` and `names` read the JobAdapter's data list rather than its views,
 * and `started` clicks a view and returns the class of the activity it launched. Paging is checked
 * by asking `row` for position 20, just past a first page of 20, then waiting for the list to
 * grow. Before login, the my-jobs and attend entries open LoginActivity; after login, they open
 * their own screens.
 */
package cn.com.melvelio.shellpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melvelio.shellpublic.even.PubEvent;
import cn.com.melvelio.shellpublic.module.joblist.JobListActivity;
import cn.com.melvelio.shellpublic.module.main.MainActivity;
import cn.com.melvelio.shellpublic.module.main.jobs.JobAdapter;
import cn.com.melvelio.shellpublic.module.main.jobs.JobModel;
import cn.com.melvelio.shellpublic.module.myJob.MyJobActivity;
import cn.com.melvelio.shellpublic.module.signnew.AttendActivity;
import cn.com.melvelio.shellpublic.module.user.login.LoginActivity;
import cn.com.melvelio.shellpublic.module.webpage.WebPageActivity;

import com.alibaba.fastjson.JSONArray;
import com.swyc.wzjianzhi.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class JobsTest extends AppTest {

    /**
     * Reads the adapter's backing list, so counts include rows that have not been laid out.
     */
    private static List<JobModel.JobItemModel> rows(Activity activity) {
        return ((JobAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (JobModel.JobItemModel job : rows(activity)) {
            names.add(job.getName());
        }
        return names;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the next launch. It
     * throws NullPointerException if the click started nothing.
     */
    private static String started(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsBannersAndOpensEntries() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banner = main.findViewById(R.id.bannerVp);
        waitFor(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getAdapter().getCount());
        // Measuring and laying out the ViewPager at 480x200 makes it create its pages. Without
        // this, getChildAt(0) is null.
        banner.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 480, 200);
        waitForPicture(banner.getChildAt(0));
        banner.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://5000.app.example/news/detail/1", page.getStringExtra("url"));

        int[] entries = {R.id.praticeTv, R.id.nearTv, R.id.longTv, R.id.shortTv};
        String[] titles = {"学生兼职", "附近兼职", "长期兼职", "短期兼职"};
        // Entries map in order to types 1 to 4 with their titles. Example: the third entry must
        // send type 3 and "长期兼职".
        for (int i = 0; i < 4; i++) {
            main.findViewById(entries[i]).performClick();
            Intent list = shadowOf(main).getNextStartedActivity();
            assertEquals(JobListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(i + 1, list.getIntExtra("type", 0));
            assertEquals(titles[i], list.getStringExtra("tittle"));
        }
        // Before login, both entries open LoginActivity. After login() the same clicks open their
        // own screens.
        assertEquals(LoginActivity.class.getName(), started(main, R.id.myJobTv));
        assertEquals(LoginActivity.class.getName(), started(main, R.id.attendTv));
        login();
        assertEquals(MyJobActivity.class.getName(), started(main, R.id.myJobTv));
        assertEquals(AttendActivity.class.getName(), started(main, R.id.attendTv));
    }

    @Test
    public void noBannersShowTheDefaultImage() throws Exception {
        // With no seeded banners, the pager holds one page showing the default banner image.
        server.seed.put("banners", new JSONArray());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banner = main.findViewById(R.id.bannerVp);
        waitFor(() -> banner.getAdapter() != null);
        assertEquals(1, banner.getAdapter().getCount());
        // The single page is created directly through the adapter, so its ImageView can be checked
        // without a layout pass.
        ImageView image = (ImageView) banner.getAdapter().instantiateItem(banner, 0);
        assertEquals(R.mipmap.default_banner, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void jobsTabPagesFiltersAndSearches() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab visibility is asserted straight after the post, with no wait.
        EventBus.getDefault().post(new PubEvent.SwitchMainTab(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.jobsLayout).getVisibility());
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> rows(main).size() == 20);
        waitForPicture(row(list, 0).findViewById(R.id.picRIV));
        // Position 20 is just past the first page of 20, and the list then grows to 23 rows.
        row(list, 20);
        waitFor(() -> rows(main).size() == 23);
        assertTrue(!names(main).contains("奶茶店店员"));

        main.findViewById(R.id.typeTv).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView types = dialog.findViewById(R.id.typeRV);
        row(types, 1).findViewById(R.id.typeTv).performClick();
        dialog.findViewById(R.id.commitBtn).performClick();
        waitFor(() -> rows(main).size() == 1);
        assertEquals("展会礼仪", rows(main).get(0).getName());

        // Reuses the decor view captured above, so this relies on the type button showing the same
        // dialog again.
        main.findViewById(R.id.typeTv).performClick();
        dialog.findViewById(R.id.resetBtn).performClick();
        dialog.findViewById(R.id.commitBtn).performClick();
        waitFor(() -> rows(main).size() == 20);

        ((EditText) main.findViewById(R.id.searchEdit)).setText("理货");
        main.findViewById(R.id.searchTv).performClick();
        waitFor(() -> rows(main).size() == 1);
        row(list, 0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        // No location is set in this test, so the detail URL carries 0.0 for both longitude and
        // latitude.
        assertEquals("https://5000.app.example/jobs/jobDetail/j1?longitude=0.0&latitude=0.0", page.getStringExtra("url"));
    }

    @Test
    public void eachHomeEntryListsItsOwnJobs() throws Exception {
        setLocation(24.4930, 118.1800);
        // Each row holds the type extra, the expected total row count and the expected first job
        // name.
        String[][] expected = {
                {"1", "22", "超市理货员"},   // students
                {"2", "24", "展会礼仪"},     // near: closest first
                {"3", "22", "超市理货员"},   // long term in the city
                {"4", "2", "展会礼仪"}};     // short term
        for (String[] type : expected) {
            Intent intent = new Intent().putExtra("type", Integer.parseInt(type[0])).putExtra("tittle", "t" + type[0]);
            JobListActivity jobs = Robolectric.buildActivity(JobListActivity.class, intent).setup().get();
            assertEquals("t" + type[0], ((TextView) jobs.findViewById(R.id.tittleTv)).getText().toString());
            waitFor(() -> !rows(jobs).isEmpty());
            RecyclerView list = jobs.findViewById(R.id.recyclerView);
            // Only a full first page of 20 rows leads to a request for more, before the total is
            // compared.
            if (rows(jobs).size() == 20) {
                row(list, 20);
                waitFor(() -> rows(jobs).size() > 20);
            }
            // The type is the assertion message, so a failure names which entry went wrong.
            assertEquals(type[0], Integer.parseInt(type[1]), rows(jobs).size());
            assertEquals(type[2], rows(jobs).get(0).getName());
            String address = ((TextView) row(list, 0).findViewById(R.id.addressTv)).getText().toString();
            // Only the near list (type 2) shows an address ending in "m".
            assertEquals(type[0].equals("2"), address.endsWith("m"));
        }
    }

    @Test
    public void aLoginFetchesTheResume() throws Exception {
        login();
        Robolectric.buildActivity(MainActivity.class).setup();
        EventBus.getDefault().post(new PubEvent.UpdateResume());
        // The resume arrives after the UpdateResume event, and the stored name, sex and age are
        // then read from prefs.
        waitFor(() -> prefs().getName().equals("张三"));
        assertEquals("男", prefs().getSex());
        assertEquals("20", prefs().getAge());
    }

    @Test
    public void onlySmsJobsShowTheirLabel() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> rows(main).size() == 20);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        for (int i = 0; i < 3; i++) {
            boolean sms = "2".equals(rows(main).get(i).getSourceType());
            // For each of the first three rows, the zpTv label is visible when sourceType is "2"
            // and GONE otherwise.
            assertEquals(rows(main).get(i).getName(), sms ? View.VISIBLE : View.GONE, row(list, i).findViewById(R.id.zpTv).getVisibility());
        }
    }
}
