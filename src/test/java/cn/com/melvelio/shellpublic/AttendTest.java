/*
 * Exercises the attendance sign-in screen and the attendance-history screen under Robolectric,
 * checking both the views and the records the shared `server` object ends up holding. Each test
 * logs in, seeds or reads `server`'s relations, attendance and files collections, builds an
 * activity, and keeps it in `screen` so that `text` and `shown` read from it. The screens are
 * driven by clicks, dialog list items, camera results handed back by hand and synthetic touch
 * events on the NCalendar. Results appear only after the activity is built, so checks wait on
 * waitFor conditions rather than asserting at once.
 */
package cn.com.melvelio.shellpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.melvelio.shellpublic.http.HttpEntity;
import cn.com.melvelio.shellpublic.module.MyApplication;
import cn.com.melvelio.shellpublic.module.imagepaper.ImagePagerActivity;
import cn.com.melvelio.shellpublic.module.main.MainActivity;
import cn.com.melvelio.shellpublic.module.signnew.AttendActivity;
import cn.com.melvelio.shellpublic.module.signnew.history.AttendHistoryActivity;
import cn.com.melvelio.shellpublic.view.ncalendar.calendar.NCalendar;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.swyc.wzjianzhi.R;

import java.io.File;
import java.io.FileOutputStream;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AttendTest extends AppTest {
    /**
     * The activity that `text` and `shown` read from. It must be assigned before either is called,
     * and tests reassign it whenever they move to another activity.
     */
    private Activity screen;

    /**
     * Logs in, links the user to job j3 and builds the activity with create, start and resume
     * through setup. It returns only after both on-work labels are filled, so callers can assert
     * on the loaded step straight away.
     */
    private AttendActivity open(Intent intent) throws Exception {
        login();
        // Each call appends another copy of this relation, so a test that opens twice leaves two
        // identical rows in `server.relations`.
        server.relations.add(JSONObject.parseObject("{rId:'r8',userId:'u-1001-a',jobId:'j3',status:'3'}"));
        AttendActivity attend = Robolectric.buildActivity(AttendActivity.class, intent).setup().get();
        screen = attend;
        // Asserting before both labels have text would check the screen before today's step has
        // been shown.
        waitFor(() -> text(R.id.onWorkTitleTv).length() > 0 && text(R.id.onWorkTimeTv).length() > 0);
        return attend;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * current screen has no view with that id.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the raw View constant (VISIBLE, INVISIBLE or GONE), which the tests compare with
     * assertEquals.
     */
    private int shown(int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * Walks every dialog shown so far, in order, and keeps the title of the last plain
     * AlertDialog. It returns null if there is none. ProgressDialog extends AlertDialog, so it is
     * excluded; otherwise a progress dialog shown after the result dialog would replace the title.
     */
    private static String lastDialogTitle() {
        String title = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof android.app.ProgressDialog)) {
                title = String.valueOf(shadowOf((AlertDialog) dialog).getTitle());
            }
        }
        return title;
    }

    /**
     * The newest stored record is at records() - 1, and the sign tests read it there.
     */
    private int records() {
        return server.attendance.size();
    }

    @Test
    public void openShowsTheJobTodaysStepAndTheRange() throws Exception {
        // This fix is the one the in-range tests use; the out-of-range test uses 24.0, 118.0
        // instead.
        setLocation(24.4799, 118.0895);
        open(new Intent());
        assertEquals("当前兼职：超市理货员", text(R.id.jobTv));
        assertEquals("已进入考勤范围", text(R.id.locationTv1));
        assertEquals(View.VISIBLE, shown(R.id.onWorkLayout));
        assertEquals(View.INVISIBLE, shown(R.id.offWorkLayout));
        assertEquals("上班时间 09:00", text(R.id.onWorkTimeTv));
        // Item 1 of the job list dialog is the second job, and switching to it moves the screen to
        // a job whose range this fix is outside.
        screen.findViewById(R.id.switchTv).performClick();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        waitFor(() -> text(R.id.locationTv1).equals("不在考勤范围内"));
        assertEquals("当前兼职：家教老师", text(R.id.jobTv));
        // Runs main-looper tasks due within the next 11 seconds before the location moves, so
        // delayed work the switch scheduled has already run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        setLocation(24.5831, 118.1011);
        waitFor(() -> text(R.id.locationTv1).equals("已进入考勤范围"));

        // A jobId extra of j3 selects that job directly, and the screen shows the same job name
        // the switch picked above.
        open(new Intent().putExtra("jobId", "j3"));
        assertEquals("当前兼职：家教老师", text(R.id.jobTv));
    }

    @Test
    public void theFirstScreenAsksForTheLocationAndTheRangeUsesItOnceGranted() throws Exception {
        login();
        // Denying first forces MainActivity to request the permission, which the following lines
        // read back.
        shadowOf((android.app.Application) MyApplication.getContext()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(main.getApplication()).grantPermissions(asked);
        // Robolectric only records the request, so the grant is passed to the callback by hand
        // with request code 1.
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.4799);
        here.setLongitude(118.0895);
        // Delivers the in-range fix through the LocationManager shadow instead of setLocation, so
        // the range check depends on the permission path above.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        open(new Intent());
        assertEquals("已进入考勤范围", text(R.id.locationTv1));
    }

    @Test
    public void inRangeSignsOnThenOff() throws Exception {
        setLocation(24.4799, 118.0895);
        open(new Intent());
        screen.findViewById(R.id.attendBtn1).performClick();
        // The off-work layout becoming visible marks the move from the sign-on step to the
        // sign-off step.
        waitFor(() -> shown(R.id.offWorkLayout) == View.VISIBLE);
        assertEquals("上班打卡成功", lastDialogTitle());
        // The newest record after the sign-on must carry signState "1", matching the "正常" status
        // shown.
        assertEquals("1", server.attendance.get(records() - 1).getString("signState"));
        assertEquals(View.INVISIBLE, shown(R.id.onWorkLayout));
        assertEquals("正常", text(R.id.statusTv1));
        screen.findViewById(R.id.attendBtn2).performClick();
        // After the sign-off, the off-work layout becomes invisible again.
        waitFor(() -> shown(R.id.offWorkLayout) == View.INVISIBLE);
        assertEquals("下班打卡成功", lastDialogTitle());
        // The sign-off record is told apart by signType "2".
        assertEquals("2", server.attendance.get(records() - 1).getString("signType"));
        assertEquals(View.VISIBLE, shown(R.id.statusTv2));
    }

    @Test
    public void noWorkingJobShowsTheEmptyLayout() throws Exception {
        login();
        // Clearing the relations after login leaves the user with no linked job, so the screen
        // falls back to the empty layout.
        server.relations.clear();
        screen = Robolectric.buildActivity(AttendActivity.class).setup().get();
        waitFor(() -> shown(R.id.emptyLayout) == View.VISIBLE);
        assertEquals(View.GONE, shown(R.id.dataLayout));
    }

    /**
     * Clicks a photo tile, takes the camera intent started for result, writes a 64x48 JPEG at the
     * output location, then answers RESULT_OK. With waitForUpload false the wait condition is true
     * at once, which the test needs while `server` is held and no upload can finish.
     */
    private void takePhoto(AttendActivity attend, View tile, boolean waitForUpload) throws Exception {
        tile.performClick();
        Intent camera = shadowOf(attend).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Builds the file from the last segment of the EXTRA_OUTPUT uri under cacheDir/photos.
        // That directory must already exist, or the FileOutputStream below throws.
        File photo = new File(attend.getCacheDir(), "photos/" + ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file count is taken before the result is delivered, so the wait below counts only
        // this photo's upload.
        int stored = server.files.size();
        shadowOf(attend).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> !waitForUpload || server.files.size() == stored + 1);
        idle();
    }

    @Test
    public void outOfRangeSignsOfflineWithPhotosAndRemark() throws Exception {
        // This fix is outside the range, so the sign button opens the offline dialog with remark
        // and photo fields.
        setLocation(24.0, 118.0);
        AttendActivity attend = open(new Intent());
        attend.findViewById(R.id.attendBtn1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView pics = dialog.findViewById(R.id.picRV);
        // The remark is checked before the photos: with both empty, the remark toast comes first;
        // with a remark set, the photo toast comes next.
        dialog.findViewById(R.id.confirmBtn).performClick();
        assertEquals("请填写备注", waitForToast());
        ((EditText) dialog.findViewById(R.id.remarkEdit)).setText("在客户处");
        dialog.findViewById(R.id.confirmBtn).performClick();
        assertEquals("请至少上传一张照片", waitForToast());

        takePhoto(attend, row(pics, 0).findViewById(R.id.imageIv), true);
        waitForPicture(row(pics, 0).findViewById(R.id.imageIv));
        // A photo deleted while it uploads (the server is held) is not submitted.
        int stored = server.files.size();
        // The upload stays pending while this block holds `server`'s monitor, and the tile is
        // deleted during that time.
        synchronized (server) {
            takePhoto(attend, row(pics, 1).findViewById(R.id.imageIv), false);
            row(pics, 1).findViewById(R.id.deleteIv).performClick();
            idle();
        }
        // Once the monitor is released, the pending upload still completes, so the server holds it
        // even though the record below must not list it.
        waitFor(() -> server.files.size() == stored + 1);
        takePhoto(attend, row(pics, 1).findViewById(R.id.imageIv), true);
        takePhoto(attend, row(pics, 2).findViewById(R.id.imageIv), true);
        // Uploads so far are row 0, the deleted one, row 1 and row 2. The assertion below relies
        // on server.files iterating in that upload order.
        java.util.List<String> uploads = new java.util.ArrayList<>(server.files.keySet());
        row(pics, 0).findViewById(R.id.deleteIv).performClick();
        idle();
        // After row 0 is deleted, the adapter still holds three items, while only the photos from
        // rows 1 and 2 remain.
        assertEquals(3, pics.getAdapter().getItemCount());
        dialog.findViewById(R.id.confirmBtn).performClick();
        waitFor(() -> shown(R.id.offWorkLayout) == View.VISIBLE);
        JSONObject record = server.attendance.get(records() - 1);
        // signState "5" is what an out-of-range sign with photos and a remark stores.
        assertEquals("5", record.getString("signState"));
        // Example: with uploads A, B, C and D, the photo field must be "C|D". A was deleted from
        // the tiles and B was deleted mid-upload.
        assertEquals(String.join("|", uploads.subList(uploads.size() - 2, uploads.size())), record.getString("photo"));
        assertTrue(!dialog.isShowing());

        RecyclerView grid = attend.findViewById(R.id.picRV1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        waitForPicture(row(grid, 1).findViewById(R.id.imageIv));
        // Tapping the second photo of the signed record must open the pager at index 1, both in
        // the intent and on the built ViewPager.
        row(grid, 1).performClick();
        Intent pager = shadowOf(attend).getNextStartedActivity();
        assertEquals(1, pager.getIntExtra("image_index", -1));
        ImagePagerActivity images = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
        android.support.v4.view.ViewPager pages = images.findViewById(R.id.pagerVp);
        assertEquals(1, pages.getCurrentItem());
        waitForPicture(pages.getChildAt(1));
    }

    /**
     * Sends a down and an up at the same y with zero event times. Equal x values make a tap;
     * different x values make a horizontal drag.
     */
    private static void touch(NCalendar calendar, float fromX, float toX, float y) {
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Swipes a month back (or forward) and waits for the answer for the day it lands on. */
    private void swipe(NCalendar calendar, boolean back) throws Exception {
        ((TextView) screen.findViewById(R.id.descTv)).setText("");
        // Clearing descTv just above lets the wait tell the new day's answer from the old text.
        // Going back drags left to right across 90% of the width; going forward drags the other
        // way.
        touch(calendar, back ? 0 : calendar.getWidth() * 0.9f, back ? calendar.getWidth() * 0.9f : 0, 10);
        waitFor(() -> text(R.id.descTv).length() > 0);
    }

    /**
     * Finds the date's cell in a 7-column, 6-row month grid that starts on Sunday, then taps the
     * cell's centre. Example: if the 1st is a Wednesday, the offset is 3 % 7 = 3, so day 10 is
     * cell 12, column 5, row 1, at x = 5.5 * width / 7 and y = 1.5 * height / 6.
     */
    private void tap(NCalendar calendar, LocalDate date) throws Exception {
        // Joda numbers Monday as 1 and Sunday as 7, so % 7 turns Sunday into 0 and leaves the
        // other days as they are.
        int offset = date.withDayOfMonth(1).getDayOfWeek() % 7;
        int cell = offset + date.getDayOfMonth() - 1;
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * calendar.getHeight() / 6f;
        // When the date is in another month, the calendar is swiped one month back before the tap.
        // The cell is always computed for the date's own month.
        if (date.getMonthOfYear() != new LocalDate().getMonthOfYear()) {
            swipe(calendar, true);
        }
        touch(calendar, x, x, y);
    }

    @Test
    public void historyMarksDaysAndShowsEachDaysRecord() throws Exception {
        login();
        Intent intent = new Intent().putExtra("jobId", "j1").putExtra("jobName", "超市理货员");
        AttendHistoryActivity history = Robolectric.buildActivity(AttendHistoryActivity.class, intent).setup().get();
        screen = history;
        assertEquals("超市理货员", text(R.id.tittleTv));
        // The screen first shows the empty layout, before any day holding a record is chosen.
        waitFor(() -> shown(R.id.emptyLayout) == View.VISIBLE);
        LocalDate today = new LocalDate();
        assertEquals(today.getYear() + "年" + today.getMonthOfYear() + "月", text(R.id.monthTv));

        NCalendar calendar = history.findViewById(R.id.ncalendar);
        swipe(calendar, true);
        LocalDate lastMonth = today.minusMonths(1);
        assertEquals(lastMonth.getYear() + "年" + lastMonth.getMonthOfYear() + "月", text(R.id.monthTv));
        swipe(calendar, false);
        assertEquals(today.getYear() + "年" + today.getMonthOfYear() + "月", text(R.id.monthTv));
        // Reads NCalendar's private points list by reflection. The wait checks that yesterday's
        // date, as an ISO string, is among the marked days.
        java.lang.reflect.Field points = NCalendar.class.getDeclaredField("points");
        points.setAccessible(true);
        waitFor(() -> ((java.util.List<?>) points.get(calendar)).contains(today.minusDays(1).toString()));

        tap(calendar, today.minusDays(1));
        waitFor(() -> shown(R.id.dataLayout) == View.VISIBLE);
        // These values come from yesterday's two stored records: a normal sign-on, and an offline
        // sign-off at 17:30 with a remark and two photos.
        assertEquals("当日打卡2次，工作时长8小时30分钟", text(R.id.descTv));
        assertEquals("正常", text(R.id.statusTv1));
        assertEquals("离线", text(R.id.statusTv2));
        assertEquals("打卡时间 17:30", text(R.id.attendTimeTv2));
        assertEquals(View.VISIBLE, shown(R.id.remarkTv));
        assertEquals("备注：外出送货", text(R.id.remarkTv));
        RecyclerView grid = history.findViewById(R.id.picRV2);
        assertEquals(2, grid.getAdapter().getItemCount());
        waitForPicture(row(grid, 1).findViewById(R.id.imageIv));
        row(grid, 1).performClick();
        assertEquals(1, shadowOf(history).getNextStartedActivity().getIntExtra("image_index", -1));

        // Tapping tomorrow leaves the data layout visible instead of switching back to the empty
        // layout.
        tap(calendar, today.plusDays(1));
        assertEquals(View.VISIBLE, shown(R.id.dataLayout));
    }

    @Test
    public void aDayWithOneRecordShowsItAsTheFirstStepWhateverTheSignCount() throws Exception {
        // The answer reports signTimes 2 but lists only one record, with signState "1". It is fed
        // to both screens' getAttendRecord directly.
        HttpEntity oneRecord = new Gson().fromJson("{\"code\":0,\"data\":{\"signTimes\":2,\"list\":[{\"signState\":\"1\",\"signStateCn\":\"正常\",\"signTime\":\"09:00\"}]}}", HttpEntity.class);
        AttendActivity attend = open(new Intent());
        attend.getAttendRecord(oneRecord);
        // A single sign-on record moves the attendance screen to its off-work step.
        assertEquals(View.VISIBLE, shown(R.id.offWorkLayout));
        assertEquals("正常", text(R.id.statusTv1));
        screen = Robolectric.buildActivity(AttendHistoryActivity.class, new Intent().putExtra("jobId", "j1")).setup().get();
        // Waiting for the empty layout first means the injected record is applied after the
        // history screen's own load has shown its result.
        waitFor(() -> shown(R.id.emptyLayout) == View.VISIBLE);
        ((AttendHistoryActivity) screen).getAttendRecord(oneRecord);
        assertEquals("正常", text(R.id.statusTv1));
        // The history screen fills the missing second step with the "未打卡" status.
        assertEquals("未打卡", text(R.id.statusTv2));
    }
}
