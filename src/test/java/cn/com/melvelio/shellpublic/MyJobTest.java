/*
 * Tests the my-jobs list: paging and pull-to-refresh, which row buttons each status shows, the
 * confirm dialogs for cancel, delete and end, row taps that open web pages and the sign-in,
 * history and chat screens, and the empty and failed states. open logs in, builds MyJobActivity
 * and waits until the adapter holds the expected number of rows. relation looks up the server's
 * job relation by job id, so a test can change a status before loading or check it after an
 * action. shown and click act on the item view that row returns for a position.
 */
package cn.com.melvelio.shellpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.melvelio.shellpublic.even.PubEvent;
import cn.com.melvelio.shellpublic.module.myJob.MyJobActivity;
import cn.com.melvelio.shellpublic.module.myJob.MyJobAdapter;
import cn.com.melvelio.shellpublic.module.myJob.MyJobModel;
import cn.com.melvelio.shellpublic.module.signnew.AttendActivity;
import cn.com.melvelio.shellpublic.module.signnew.history.AttendHistoryActivity;
import cn.com.melvelio.shellpublic.module.webpage.WebPageActivity;
import cn.yuntongxun.module.chatrecord.ChatActivity;

import com.alibaba.fastjson.JSONObject;
import com.swyc.wzjianzhi.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyJobTest extends AppTest {
    private MyJobActivity screen;
    private RecyclerView list;

    /**
     * rows must match what the server returns for the first page, otherwise waitFor gives up.
     */
    private void open(int rows) throws Exception {
        login();
        screen = Robolectric.buildActivity(MyJobActivity.class).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> data().size() == rows);
    }

    private List<MyJobModel.JobItemModel> data() {
        return ((MyJobAdapter) list.getAdapter()).getData();
    }

    /**
     * Returns the first relation with a matching jobId, or null once the server has removed it.
     */
    private JSONObject relation(String jobId) {
        for (JSONObject r : server.relations) {
            if (r.getString("jobId").equals(jobId)) {
                return r;
            }
        }
        return null;
    }

    private int shown(int position, int id) {
        return row(list, position).findViewById(id).getVisibility();
    }

    /**
     * Returns the started activity's class name and extras joined by a space, for example
     * "...AttendActivity Bundle[{jobId=j1}]", or null if the click started nothing.
     */
    private String click(int position, int id) {
        row(list, position).findViewById(id).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName() + " " + next.getExtras();
    }

    @Test
    public void listPagesRefreshesAndShowsTheButtonsOfEachStatus() throws Exception {
        open(20);
        // Getting row 20 of a 20-row page triggers the next page, which brings the list to 23
        // rows.
        row(list, 20);
        waitFor(() -> data().size() == 23);
        assertEquals(View.VISIBLE, shown(0, R.id.signTv));
        assertEquals(View.GONE, shown(0, R.id.cancelTv));
        assertEquals(View.VISIBLE, shown(1, R.id.cancelTv));
        assertEquals(View.VISIBLE, shown(1, R.id.dxTv));
        assertEquals(View.VISIBLE, shown(2, R.id.deleteTv));
        assertEquals(View.VISIBLE, shown(2, R.id.signRecordTv));
        assertEquals(View.GONE, shown(2, R.id.signTv));

        relation("j2").put("status", "3");
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called the way a pull gesture would call it. The reload goes back to the
        // first page of 20 rows and picks up j2's new status.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> data().size() == 20 && data().get(1).getStatus().equals("3"));
        assertTrue(!refresh.isRefreshing());
    }

    @Test
    public void cancelDeleteAndEndAskFirst() throws Exception {
        // With j1 at status "10", row 0 shows the end button hCancelTv.
        relation("j1").put("status", "10");
        open(20);
        row(list, 1).findViewById(R.id.cancelTv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("0", relation("j2").getString("status"));
        // The arrays line up by index: cancel on row 1 for j2, delete on row 2 for j4 and end on
        // row 0 for j1, so position maps i 0, 1, 2 to rows 1, 2, 0. Only the job id in each
        // actions entry is read.
        String[][] actions = {{"1", "j2"}, {"2", "j4"}, {"3", "j1"}};
        int[] buttons = {R.id.cancelTv, R.id.deleteTv, R.id.hCancelTv};
        for (int i = 0; i < 3; i++) {
            int position = i == 2 ? 0 : i + 1;
            row(list, position).findViewById(buttons[i]).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            String jobId = actions[i][1];
            // Waits until the server has removed the relation or moved it out of status 0 or 10,
            // then until the list has reloaded 20 rows and stopped refreshing.
            waitFor(() -> relation(jobId) == null || !relation(jobId).getString("status").matches("0|10"));
            waitFor(() -> data().size() == 20 && !((SwipeRefreshLayout) screen.findViewById(R.id.refreshLayout)).isRefreshing());
        }
        // Cancel leaves j2 at "1", delete removes j4 and end moves j1 to "4".
        assertEquals("1", relation("j2").getString("status"));
        assertNull(relation("j4"));
        assertEquals("4", relation("j1").getString("status"));
        assertEquals("1", data().get(1).getStatus());
    }

    @Test
    public void rowsOpenTheirPagesAndScreens() throws Exception {
        relation("j4").put("status", "2");
        open(20);
        row(list, 1).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        // Row 1's page URL uses the collectedJob path with zero coordinates, and the intent
        // carries share info.
        assertEquals("https://5000.app.example/jobs/jobDetail/collectedJob/j2?longitude=0.0&latitude=0.0", page.getStringExtra("url"));
        assertTrue(page.getSerializableExtra("shareInfoModel") != null);
        // With j4 at status "2", row 2 shows a resign button that opens the job detail page.
        assertTrue(click(2, R.id.resignTv).contains("jobs/jobDetail/j4?"));
        assertEquals(AttendActivity.class.getName() + " Bundle[{jobId=j1}]", click(0, R.id.signTv));
        relation("j4").put("status", "4");
        // UpdateMyJob reloads the list. After the reload, j4's status "4" gives row 2 a
        // sign-record button that opens AttendHistoryActivity.
        EventBus.getDefault().post(new PubEvent.UpdateMyJob());
        list.scrollBy(0, 800);
        waitFor(() -> data().size() == 20 && data().get(2).getStatus().equals("4"));
        assertTrue(click(2, R.id.signRecordTv).startsWith(AttendHistoryActivity.class.getName()));
    }

    @Test
    public void contactOpensTheChatWhichSends() throws Exception {
        open(20);
        row(list, 0).findViewById(R.id.contactTv).performClick();
        Intent chat = waitForStart(screen);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        // The chat title must be the job title of row 0.
        assertEquals("超市理货员", ((TextView) chatScreen.findViewById(R.id.tittleTv)).getText().toString());
        ((EditText) chatScreen.findViewById(R.id.msgEdit)).setText("明天几点上班？");
        chatScreen.findViewById(R.id.sendBtn).performClick();
        RecyclerView records = chatScreen.findViewById(R.id.recyclerView);
        waitFor(() -> records.getAdapter().getItemCount() == 1);
        assertEquals("明天几点上班？", server.messages.get(0).getString("content"));
        // The dialogue's receiver is the row's admin user, and the sent text shows as the first
        // record.
        assertEquals("admin-1", server.dialogues.values().iterator().next().getString("receiveUserId"));
        assertEquals("明天几点上班？", ((TextView) row(records, 0).findViewById(R.id.contentTv)).getText().toString());
    }

    @Test
    public void emptyAndFailedListsOfferTheirButtons() throws Exception {
        // With no relations the adapter holds one item, the empty view. Its nextBtn posts
        // SwitchMainTab and finishes the screen.
        server.relations.clear();
        open(0);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.nextBtn).performClick();
        assertTrue(events.has(PubEvent.SwitchMainTab.class) && screen.isFinishing());

        String base = System.getProperty("apiBaseUrl");
        // Port 1 makes the load fail, so the single item becomes the reload view. The property is
        // restored and a relation is added before reloading, which gives one row.
        System.setProperty("apiBaseUrl", "http://127.0.0.1:1");
        screen = Robolectric.buildActivity(MyJobActivity.class).setup().get();
        list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && row(list, 0).findViewById(R.id.reloadBtn) != null);
        System.setProperty("apiBaseUrl", base);
        server.relations.add(JSONObject.parseObject("{rId:'r9',userId:'u-1001-a',jobId:'j1',status:'3'}"));
        row(list, 0).findViewById(R.id.reloadBtn).performClick();
        waitFor(() -> data().size() == 1);
        server.relations.clear();
        // SignSuccess triggers another load, which now finds no rows.
        EventBus.getDefault().post(new PubEvent.SignSuccess());
        waitFor(() -> data().isEmpty());
    }
}
