/*
 * Covers the evaluation tab, its detail screen and the read mark that screen stores. The first
 * test walks from the list to the detail and on to the reviewed game; the second queries the
 * read-mark store from another thread while the database helper's shared lock is held and the
 * database is closed; the third lets the detail reply land before the first layout and checks that
 * the image height follows its width.
 */
package com.android.legame.tabs;

import static com.android.legame.TestViews.showsText;
import static com.android.legame.tabs.TabsTestViews.openedDetail;
import static com.android.legame.tabs.TabsTestViews.rows;
import static com.android.legame.tabs.TabsTestViews.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.legame.R;
import com.android.legame.TestBackend;
import com.android.legame.activity.EvaluationDetailActivity;
import com.android.legame.activity.HomePageActivity;
import com.android.legame.db.EvaluationReadStore;
import com.android.legame.db.LeGameDatabaseHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EvaluationTabTest {

    @Test
    public void evaluationOpensWithItsContentAndIsMarkedRead() {
        TestBackend.start();
        HomePageActivity home = TabsTestViews.homeOnTab(3);
        ListView list = (ListView) tab(home).findViewById(R.id.evaluation_listview);
        // The catalogue's 6 evaluations: two pages of 5.
        TestBackend.waitFor(() -> TabsTestViews.scrolledRows(list) == 6);
        // Position 1 must open the evaluation whose id is e1.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(EvaluationDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("e1", open.getStringExtra("evaluationId"));

        EvaluationDetailActivity detail = Robolectric.buildActivity(EvaluationDetailActivity.class, open).setup().get();
        TestBackend.waitFor(() -> showsText(detail.findViewById(R.id.evaluationRoot), "糖果连消：三消老手也会上瘾"));
        assertTrue(showsText(detail.findViewById(R.id.definedLayout), "关卡设计循序渐进，特效清爽不刺眼，适合碎片时间来上一局。"));
        // Opening the detail must have marked e1 read in the store.
        assertTrue(EvaluationReadStore.getInstance(detail).isRead("e1"));
        detail.findViewById(R.id.rightButton).performClick();
        // The right button opens the reviewed game's detail screen.
        assertEquals("com.legame.demo.candyline", openedDetail(detail));
    }

    @Test
    public void theReadMarkIsFoundWhileAnotherStoreHoldsAndClosesTheDatabase() throws Exception {
        EvaluationReadStore store = EvaluationReadStore.getInstance(RuntimeEnvironment.getApplication());
        // The mark is written before the lock is taken, so the reader only has to find it.
        store.markRead("e1");
        LeGameDatabaseHelper helper = LeGameDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        AtomicBoolean read = new AtomicBoolean();
        // As the search history does: it holds the shared lock and closes the database before it lets go.
        helper.getLock().lock();
        // The read runs on its own thread so that it blocks on the lock the test thread holds.
        Thread reader = new Thread(() -> read.set(store.isRead("e1")));
        reader.start();
        // Closing only once the reader is queued on the lock makes sure the read meets a closed
        // database.
        TestBackend.waitFor(() -> helper.getLock().hasQueuedThread(reader));
        helper.getWritableDatabase().close();
        helper.getLock().unlock();
        // join waits for the read, and its result is then visible to this thread.
        reader.join();
        assertTrue(read.get());
    }

    @Test
    public void evaluationImageKeepsItsRatioWhenTheReplyComesBeforeTheFirstLayout() {
        TestBackend.start();
        ActivityController<EvaluationDetailActivity> controller = Robolectric.buildActivity(
                EvaluationDetailActivity.class, new Intent().putExtra("evaluationId", "e1")).create().start().resume();
        ViewGroup content = controller.get().findViewById(R.id.definedLayout);
        TestBackend.waitFor(() -> content.getChildCount() == 5);
        // visible() attaches the window, and idling runs the first layout.
        controller.visible();
        shadowOf(Looper.getMainLooper()).idle();
        // shot_a.png is 240 x 400.
        ImageView image = (ImageView) content.getChildAt(2);
        assertTrue(image.getWidth() > 0);
        // For a width of 480 this expects 480 / 240 * 400 = 800; the float division keeps the
        // ratio before the int cast truncates.
        assertEquals((int) (image.getWidth() / 240f * 400), image.getHeight());
    }
}
